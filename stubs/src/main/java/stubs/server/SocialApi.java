// Part of the SDK server stand-in (see SdkServer): the Social endpoints.
package stubs.server;

final class SocialApi {
    static void register(SdkServer server) {
    }
}
