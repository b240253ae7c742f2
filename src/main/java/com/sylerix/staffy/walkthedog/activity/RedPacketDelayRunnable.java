package com.sylerix.staffy.walkthedog.activity;

/**
 * Hands the response string to onRedOpened once RedPacketSubscriber2's 650 ms delay has
 * passed.
 */
class RedPacketDelayRunnable implements Runnable {
    final RedPacketSubscriber2 source;
    final String text;

    RedPacketDelayRunnable(RedPacketSubscriber2 redPacketSubscriber2, String text) {
        source = redPacketSubscriber2;
        this.text = text;
    }

    @Override
    public void run() {
        source.activity.onRedOpened(text);
    }
}
