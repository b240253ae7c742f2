package com.sylerix.staffy.walkthedog.activity;

/**
 * Hands the response string to onRedOpened once RedListOpenSubscriber's 650 ms delay has
 * passed.
 */
class RedPacketDelayRunnable implements Runnable {
    final RedListOpenSubscriber source;
    final String text;

    RedPacketDelayRunnable(RedListOpenSubscriber redPacketSubscriber2, String text) {
        source = redPacketSubscriber2;
        this.text = text;
    }

    @Override
    public void run() {
        source.activity.onRedOpened(text);
    }
}
