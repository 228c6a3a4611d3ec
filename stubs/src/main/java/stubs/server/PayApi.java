// Part of the SDK server stand-in (see SdkServer): the Pay endpoints.
package stubs.server;

final class PayApi {
    static void register(SdkServer server) {
    }
}
