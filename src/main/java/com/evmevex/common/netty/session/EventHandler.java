/*
 * Callbacks for an incoming message, a due heartbeat and a closed connection.
 */
package com.evmevex.common.netty.session;

import com.evmevex.common.netty.coder.Messages;

public interface EventHandler {
    void onReciveMessage(Messages msg);
    void onNeedHeart();
    void onClose();
}
