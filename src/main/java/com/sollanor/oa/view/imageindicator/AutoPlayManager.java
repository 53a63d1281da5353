/*
 * A main-looper Handler runs a self-reposting chain. loop() posts the first step after startMills,
 * and each step moves the pager on one page and reposts after intevelMills. The chain stops when
 * it is disabled, when there are fewer than two pages, or when the round count is reached, because
 * that step posts nothing.
 */
package com.sollanor.oa.view.imageindicator;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 图片指示器自动轮播：开始延时后每隔一段时间翻到下一页，翻回第一页算一轮，播满设定轮数后停止
 */
public class AutoPlayManager {

    private final ImageIndicatorView mImageIndicatorView;
    private boolean broadcastEnable = false;
    private int broadCastTimes = 5;
    private long startMills = 2000;
    private long intevelMills = 2000;
    private int playedTimes = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int total = mImageIndicatorView.getTotalCount();
            // Returning without reposting ends the chain, and only another loop() starts it again.
            if (!broadcastEnable || total < 2 || playedTimes >= broadCastTimes)
                return;
            // With 4 pages, index 3 wraps to 0 and counts a round; with broadCastTimes 5, the
            // fifth wrap is the last move made.
            int next = (mImageIndicatorView.getCurrentIndex() + 1) % total;
            if (next == 0)
                playedTimes++;
            mImageIndicatorView.getViewPager().setCurrentItem(next, true);
            sendEmptyMessageDelayed(0, intevelMills);
        }
    };

    public AutoPlayManager(ImageIndicatorView imageIndicatorView) {
        this.mImageIndicatorView = imageIndicatorView;
    }

    public void setBroadcastEnable(boolean enable) {
        this.broadcastEnable = enable;
    }

    public void setBroadCastTimes(int times) {
        this.broadCastTimes = times;
    }

    public void setBroadcastTimeIntevel(long startMills, long intevelMills) {
        this.startMills = startMills;
        this.intevelMills = intevelMills;
    }

    // 重新开始计数；先移除未处理的消息，重复调用也只有一条轮播链
    public void loop() {
        mHandler.removeCallbacksAndMessages(null);
        playedTimes = 0;
        mHandler.sendEmptyMessageDelayed(0, startMills);
    }

    public void stop() {
        // Drops the pending step. Since loop() resets the count, a later loop() starts over rather
        // than resuming.
        mHandler.removeCallbacksAndMessages(null);
    }
}
