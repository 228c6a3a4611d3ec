// Part of the SDK server stand-in (see SdkServer): the Login endpoints.
package stubs.server;

final class LoginApi {
    static void register(SdkServer server) {
    }
}
