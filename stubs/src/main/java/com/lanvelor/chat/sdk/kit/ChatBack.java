// Stand-in for the chat kit's callback type (com.lanvelor.chat.sdk.kit, a separate chat/social SDK).
package com.lanvelor.chat.sdk.kit;

public interface ChatBack {
    void onBack(int code, String msg, ChatParam data);
}
