/*
 * Creates the speech engine lazily on the first startSpeaking; until onInit reports success only
 * the latest text is held, spoken once init succeeds, and earlier ones are dropped. Each speak
 * flushes the queue, so a new text cuts off the one being read.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Speaks the trip announcements through the platform's text-to-speech engine. One instance for the
 * whole app; a text asked for before the engine is ready is spoken once it is.
 */
public class TTSController implements TextToSpeech.OnInitListener {

    private static TTSController instance;
    private final Context context;
    private TextToSpeech tts;
    private boolean ready;
    private String pending;

    private TTSController(Context context) {
        // The application context is kept so the single instance does not hold on to a screen.
        this.context = context.getApplicationContext();
    }

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready && pending != null) {
            tts.speak(pending, TextToSpeech.QUEUE_FLUSH, null, null);
        }
        pending = null;
    }

    public void startSpeaking(String text) {
        if (tts == null) {
            tts = new TextToSpeech(context, this);
        }
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            pending = text;
        }
    }

    public void stopSpeaking() {
        pending = null;
        if (tts != null) {
            tts.stop();
        }
    }

    public void destroy() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        // After destroy, the next startSpeaking builds a new engine and waits for its onInit
        // again.
        ready = false;
    }
}
