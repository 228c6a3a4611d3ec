// Stand-in for the TikTok Business SDK (com.tiktok), an AAR not on Maven Central.
package com.tiktok.appevents.base;

public enum EventName {
    LOGIN("Login"), INSTALL_APP("InstallApp"), LAUNCH_APP("LaunchAPP"), CREATE_ROLE("CreateRole"),
    REGISTRATION("Registration"), COMPLETE_TUTORIAL("CompleteTutorial");

    private final String name;

    EventName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
