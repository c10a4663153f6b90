/*
 * Implements the TTS player callback for Baidu navigation by logging each call under the test_TTS
 * tag; no speech is actually played.
 */
package com.pelvano.park.ui;

import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.pelvano.park.base.SuperBaseUI;
import com.pelvano.park.utils.Logger;

/**
 * 内部TTS播报状态回传handler
 */
class TtsPlayerCallback implements BNOuterTTSPlayerCallback
{
    final SuperBaseUI routePlanUI;

    TtsPlayerCallback(SuperBaseUI routePlanUI)
    {
        this.routePlanUI = routePlanUI;
    }

    @Override
    public void releaseTTSPlayer()
    {
        Logger.debug("test_TTS", "releaseTTSPlayer");
    }

    @Override
    public int playTTSText(String speech, int bPreempt)
    {
        // The text and the preempt flag are joined by underscores, so the speech "hello" with flag
        // 1 is logged as playTTSText_hello_1.
        Logger.debug("test_TTS", "playTTSText_" + speech + "_" + bPreempt);
        // 1 is returned for every text and flag without playing anything.
        return 1;
    }

    @Override
    public void phoneHangUp()
    {
        Logger.debug("test_TTS", "phoneHangUp");
    }

    @Override
    public void phoneCalling()
    {
        Logger.debug("test_TTS", "phoneCalling");
    }

    @Override
    public void pauseTTS()
    {
        Logger.debug("test_TTS", "pauseTTS");
    }

    @Override
    public void initTTSPlayer()
    {
        Logger.debug("test_TTS", "initTTSPlayer");
    }

    @Override
    public int getTTSState()
    {
        Logger.debug("test_TTS", "getTTSState");
        // The same state, 1, is reported on every call.
        return 1;
    }

    @Override
    public void resumeTTS()
    {
        Logger.debug("test_TTS", "resumeTTS");
    }

    @Override
    public void stopTTS()
    {
        Logger.debug("test_TTS", "stopTTS");
    }

}
