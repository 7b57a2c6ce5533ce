/*
 * Captures PCM audio on its own thread and hands 1024-sample frames, each with a presentation
 * time, to an encode target; in mute mode it generates silent frames instead of opening the
 * microphone. start() spawns the thread through startThread. run() opens an AudioRecord through
 * openAudioRecord, routing capture over Bluetooth SCO when that is enabled and a Bluetooth profile
 * is connected, then reads frames and stamps each with nextPts(). stop() and release() join the
 * thread and restore the audio route. The monitor on `this` guards the thread lifecycle and the
 * timestamp fields. `lock` guards the encode target and the encodingPaused flag, which blocks
 * delivery during a restart or stop, and a broadcast receiver restarts capture when a Bluetooth
 * ACL link comes or goes.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.Arrays;

import sdk.android.innshortvideo.innimageprocess.output.IImageProcessAudioEncodeTarget;

public class ImageProcessAudioSource implements Runnable {
    public static final String TAG = "ImageProcessAudioSource";

    /**
     * Capture sources that openAudioRecord tries in this order; it keeps the first one that yields
     * an initialized AudioRecord.
     */
    private static final int[] AUDIO_SOURCES = new int[] {
            MediaRecorder.AudioSource.MIC,
            MediaRecorder.AudioSource.DEFAULT,
            MediaRecorder.AudioSource.CAMCORDER,
            MediaRecorder.AudioSource.VOICE_COMMUNICATION,
            MediaRecorder.AudioSource.VOICE_RECOGNITION,
    };

    /**
     * Beyond choosing mono or stereo, this value is also used as the channel count when buffer
     * sizes are computed.
     */
    private int channelMode = 1; // 1 mono; 2: stereo
    private int bitsPerSample = 16;
    private int sampleRate = 48000;

    /**
     * Assigned only by the record thread in openAudioRecord; run() stops and releases it in its
     * finally blocks.
     */
    private AudioRecord audioRecord = null;

    /**
     * Loop condition of run(); restartRecording and stopRecording clear it and then join the
     * thread, so the loop must check it once per frame.
     */
    private boolean recording;
    private Thread recordThread = null;

    private IImageProcessAudioEncodeTarget encodeTarget;

    /**
     * Microsecond wall time taken on the first start after a stop; every PTS passed to the encode
     * target is relative to it.
     */
    private long startTime = 0;
    /**
     * Carries the sub-microsecond part of the frame duration between nextPts calls, so fractional
     * frame lengths add up instead of being truncated away on every frame.
     */
    private long sampleRemainder;
    /**
     * When set, captured frames are zeroed but still delivered, so the timeline keeps advancing
     * while the audio is silent.
     */
    private boolean muted;
    /**
     * Integer quotient and remainder of a 1024-sample frame expressed in microseconds at
     * sampleRate; both are set in the constructor.
     */
    private long frameDurationUs;
    private long durationRemainder;
    /**
     * The constructor allows at most 2 channels of 16 bits, so a frame is at most 1024 × 2 × 2 =
     * 4096 bytes, and this buffer covers every mute frame.
     */
    private byte[] silenceBuffer = new byte[8192];

    /**
     * A separate monitor, so stop and restart can pause delivery without holding `this`, which
     * nextPts needs.
     */
    private Object lock = new Object();

    /**
     * Counts thread starts since the last stop; run() treats a value above 1 as a restart and
     * waits before reopening the recorder.
     */
    private int startCount = 0;

    /**
     * True until start() and again after stopRecording; restartRecording does nothing while it is
     * set.
     */
    private boolean stopped = true;
    private boolean encodingPaused = false; //切换mic时临时禁止mic录音

    /**
     * Fixed at construction; when true, no AudioRecord is opened and only silent frames are
     * produced.
     */
    private boolean muteMode;
    private boolean useBluetooth = false;
    /**
     * Held weakly; Bluetooth routing, restore and unregister calls are skipped once the context
     * has been collected.
     */
    private WeakReference<Context> contextRef;
    /**
     * The AudioManager mode found before switching to MODE_IN_COMMUNICATION; restoreAudioRoute
     * puts it back.
     */
    private int savedAudioMode;

    /**
     * The filter also admits adapter state changes, but only ACL connect and disconnect restart
     * capture, so the Bluetooth route is chosen again when a device appears or disappears; other
     * actions are only logged.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "bluetooth receiver, action:" + action + ",pre blueState:"
                    + intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_DISCONNECTED)
                    + ",blueState:" + intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_DISCONNECTED));
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                case BluetoothDevice.ACTION_ACL_DISCONNECTED: {
                    // restartRecording joins the record thread, so the receiver's thread blocks
                    // until the current read loop ends.
                    restartRecording();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Same as the full constructor with muteMode false.
     */
    public ImageProcessAudioSource(Context context, int channelMode, int sampleRate, int bitsPerSample, boolean useBluetooth) {
        this(context, channelMode, sampleRate, bitsPerSample, false, useBluetooth);
    }

    public ImageProcessAudioSource(Context context, int channelMode, int sampleRate, int bitsPerSample,
                                   boolean muteMode, boolean useBluetooth) {
        this.useBluetooth = useBluetooth;
        contextRef = new WeakReference<>(context);
        // The receiver is registered before validation, which is why the failure branch below
        // unregisters it before throwing.
        if (this.useBluetooth) {
            AudioManager systemService = (AudioManager) contextRef.get().getSystemService(Context.AUDIO_SERVICE);
            savedAudioMode = systemService.getMode();
            registerBluetoothReceiver(contextRef.get());
        }

        // Accepts channelMode 0 to 2, the five listed sample rates, and 8 or 16 bits; any other
        // combination throws.
        if (channelMode < 0 || channelMode > 2
                || !(sampleRate == 22050 || sampleRate == 32000 || sampleRate == 16000
                || sampleRate == 44100 || sampleRate == 48000)
                || !(bitsPerSample == 8 || bitsPerSample == 16)) {
            if (this.useBluetooth) {
                unregisterBluetoothReceiver(contextRef.get());
            }
            throw new InvalidParameterException("audio parameter is invalid");
        }

        this.channelMode = channelMode;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;

        // At 48000 Hz, 1024000000 / 48000 gives 21333 µs with remainder 16000, so nextPts adds one
        // extra microsecond every third frame.
        int const1M = 1000000;
        long samplesPerFrame = 1024;
        frameDurationUs = (samplesPerFrame * const1M) / this.sampleRate;
        durationRemainder = (samplesPerFrame * const1M) % this.sampleRate;

        Arrays.fill(silenceBuffer, (byte)0);

        this.muteMode = muteMode;
    }

    /**
     * Does nothing when the context is null; otherwise listens for adapter state changes and ACL
     * connect and disconnect.
     */
    private void registerBluetoothReceiver(Context context) {
        if (context != null) {
            AudioManager systemService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            context.registerReceiver(bluetoothReceiver, filter);
        }
    }

    /**
     * Nulls the field after unregistering, so a second call, for example release after an earlier
     * unregister, does nothing.
     */
    private void unregisterBluetoothReceiver(Context context) {
        if (context != null && bluetoothReceiver != null) {
            context.unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }

    /**
     * Runs on the record thread at the start of run(). In mute mode it returns true without
     * touching audio. Otherwise it may start SCO and then tries each source in turn. run() ignores
     * the result and checks audioRecord directly.
     */
    private boolean openAudioRecord() {
        Context context = contextRef.get();

        if (!muteMode) {

            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

                // SCO routing happens only when Bluetooth use was requested, the context is still
                // alive, and an adapter exists and is enabled.
                if (useBluetooth && context != null && adapter != null && adapter.isEnabled()) {

                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int a2dpProfileConnectionState = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
                    int headsetProfileConnectionState = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                    Log.e(TAG, "bluetooth receiver, a2dp:" + a2dpProfileConnectionState + ",headset:" + headsetProfileConnectionState);

                    // A2DP connected or connecting is checked first, and the headset profile only
                    // when A2DP is not; both branches do the same SCO setup.
                    if (a2dpProfileConnectionState == BluetoothProfile.STATE_CONNECTED
                            || a2dpProfileConnectionState == BluetoothProfile.STATE_CONNECTING) {
                        // Saves the mode for restoreAudioRoute, and stops an SCO link that is
                        // already on before starting it again.
                        if (audioManager.isBluetoothScoAvailableOffCall()) {
                            savedAudioMode = audioManager.getMode();
                            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                            if (audioManager.isBluetoothScoOn()) {
                                audioManager.stopBluetoothSco();
                            }
                            audioManager.setBluetoothScoOn(true);
                            audioManager.startBluetoothSco();
                        }
                    } else if (headsetProfileConnectionState == BluetoothProfile.STATE_CONNECTED
                            || headsetProfileConnectionState == BluetoothProfile.STATE_CONNECTING) {

                        if (audioManager.isBluetoothScoAvailableOffCall()) {
                            savedAudioMode = audioManager.getMode();
                            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

                            if (audioManager.isBluetoothScoOn()) {
                                audioManager.stopBluetoothSco();
                            }

                            audioManager.setBluetoothScoOn(true);
                            audioManager.startBluetoothSco();
                        }
                    }

                }



            int channel_config = AudioFormat.CHANNEL_IN_MONO;
            // Any channelMode other than 1, including 0, selects stereo input.
            if (channelMode != 1) {
                channel_config = AudioFormat.CHANNEL_IN_STEREO;
            }

            int audio_format = AudioFormat.ENCODING_PCM_16BIT;
            if (bitsPerSample == 8) {
                audio_format = AudioFormat.ENCODING_PCM_8BIT;
            }

            int buffer_size = 0;

            int min_buffer_size = AudioRecord.getMinBufferSize(sampleRate, channel_config, audio_format);

            // If the first size is below the platform minimum, it becomes the next whole KB above
            // that minimum, scaled by bytes per frame. For example, a minimum of 20000 with mono
            // 16-bit gives kbSize 19 and (19 + 1) × 1024 × 1 × 16 / 8 = 40960.
            buffer_size = 1024 * channelMode * bitsPerSample;
            if (buffer_size < min_buffer_size) {
                int kbSize = min_buffer_size / 1024;
                buffer_size = (kbSize + 1) * 1024 * channelMode * bitsPerSample / 8;
            }
            Log.e(TAG, "buffer_size:" + buffer_size + "min buffer size:" + min_buffer_size);

            // A source that throws or does not reach STATE_INITIALIZED leaves audioRecord null,
            // and the next source is tried.
            for (int source : AUDIO_SOURCES) {
                try {
                    audioRecord = new AudioRecord(source, sampleRate,
                            channel_config, audio_format, buffer_size);

                    int state = audioRecord.getState();
                    if (state != AudioRecord.STATE_INITIALIZED) {
                        audioRecord = null;
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    audioRecord = null;
                    Log.e(TAG, "open audio record failed.");
                }
            }
        }

        // Mute mode counts as success even though no recorder exists.
        if (!muteMode) {
            if (audioRecord == null) {
                return false;
            }
        }

        Log.e(TAG, "open audio record success.");

        return true;
    }

    /**
     * Callers hold `this`. A thread is created only when none exists, so a repeated start() while
     * running does nothing. startTime is set only on the first start since a stop, which keeps PTS
     * continuous across Bluetooth restarts.
     */
    private void startThread() {
        if (recordThread == null) {
            recordThread = new Thread(this);
            if (startCount == 0) {
                startTime = System.nanoTime() / 1000; //微妙
            }

            startCount++;
            recording = true;
            recordThread.start();
        }
    }

    public void start() {
        synchronized (this) {
            stopped = false;
            startThread();
        }
    }

    /**
     * Moves the reference timestamp; if it ends up more than 0.5 s from lastPts, nextPts jumps to
     * it on its next call.
     */
    public void setPtsOffset(long ptsOffset) {
        synchronized (this) {
            timestamp = startTime + ptsOffset;
        }
    }
    /**
     * Pauses delivery, drops the SCO route, joins the old thread and starts a new one. The new
     * thread sees startCount above 1, so it sleeps and then chooses the Bluetooth route again.
     */
    private void restartRecording() {

        // The pause is set before taking `this`. With it set, the record thread skips delivery and
        // so never calls nextPts, which needs `this` while this method holds it and waits in join.
        synchronized (lock) {
            encodingPaused = true;
        }

        synchronized (this) {
            if (!stopped) {
                restoreAudioRoute();

                recording = false;
                if (recordThread != null) {
                    try {
                        recordThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                recordThread = null;

                startThread();
            }
        }

        synchronized (lock) {
            encodingPaused = false;
        }

    }
    /** Takes capture off the SCO link and puts back the audio mode that openAudioRecord found. */
    private void restoreAudioRoute() {
        Context context = contextRef.get();
        if (useBluetooth && context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            audioManager.setMode(savedAudioMode);
        }
    }

    /**
     * Callers hold `this`. Clears all timing state, so the next start takes a new startTime and
     * nextPts sees lastPts == 0 as a first call.
     */
    private void stopRecording() {
        stopped = true;
        recording = false;
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        restoreAudioRoute();

        recordThread = null;
        timestamp = 0;
        startTime = 0;
        startCount = 0;
        lastPts = 0;
    }

    /**
     * Delivery is paused around the join for the same reason as in restartRecording.
     */
    public void stop() {

        synchronized (lock) {
            encodingPaused = true;
        }

        synchronized (this) {
            stopRecording();
        }

        synchronized (lock) {
            encodingPaused = false;
        }

    }

    /**
     * Stops capture if it is running and unregisters the receiver; because that nulls the receiver
     * field, a repeated release does not unregister twice.
     */
    public void release() {

        synchronized (lock) {
            encodingPaused = true;
        }

        synchronized (this) {
            if (!stopped) {
                stopRecording();
            }
            if (contextRef != null && useBluetooth) {
                unregisterBluetoothReceiver(contextRef.get());
            }
        }

        synchronized (lock) {
            encodingPaused = false;
        }

    }

    /**
     * Read by the record thread on each frame, so a change takes effect from the next delivered
     * frame.
     */
    public void setMute(boolean mute) {
        muted = mute;
    }

    /**
     * Set under `lock`, so the target cannot change in the middle of a delivery; with null, frames
     * are still read but dropped.
     */
    public void setEncodeTarget(IImageProcessAudioEncodeTarget target){
        synchronized (lock) {
            encodeTarget = target;
        }
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        // A value above 1 means this thread replaces a restarted one, and it waits 1.5 s before
        // reopening the recorder; an interrupt only cuts the wait short.
        if (startCount > 1) {

            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        openAudioRecord();

        if (!muteMode) {

            if (audioRecord != null) {
                try {
                    Log.e(TAG, "start audio recording");
                    // Bytes in one 1024-sample frame; for example stereo 16-bit gives 1024 × 2 ×
                    // 16 / 8 = 4096.
                    int buffsize = 1024 * channelMode * bitsPerSample / 8;
                    byte[] readBuffer = new byte[buffsize];
                    int readed = 0;
                    audioRecord.startRecording();
                    try {
                        for (; recording; ) {
                            int rest_size = buffsize;
                            readed = 0;
                            // Each frame gets at most three reads. The loop also ends early when
                            // the recording state changes or a read returns an error, so a short
                            // frame is delivered with readed below buffsize.
                            int try_time = 3;
                            while (readed < buffsize && try_time > 0) {
                                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                                    Log.e(TAG, "recording state changed.");
                                    break;
                                }
                                int cur_readed = audioRecord.read(readBuffer, readed, rest_size);
                                if (cur_readed < 0) {
                                    // Keeps the negative error code so that the delivery step
                                    // below sends a full silent frame in its place.
                                    readed = cur_readed;
                                    break;
                                }
                                readed += cur_readed;
                                rest_size -= cur_readed;
                                try_time--;
                            }

                            synchronized (lock) {
                                if (encodeTarget != null && !encodingPaused) {
                                    if (muted) {
                                        Arrays.fill(readBuffer, (byte) 0);
                                    }

                                    if (readed < 0) {
                                        Arrays.fill(readBuffer, (byte) 0);
                                        readed = buffsize;
                                    }

                                    // PTS values are made relative to startTime, so the first
                                    // frame after a fresh start is near zero.
                                    encodeTarget.encodeAudioFrame(readBuffer, 0, readed, nextPts() - startTime);
                                }
                            }

                        }
                    }
                    finally {
                        Log.e(TAG, "stop audio record");
                        audioRecord.stop();
                        Log.e(TAG, "audio record stopped");
                    }
                } finally {
                    audioRecord.release();
                    Log.e(TAG, "audio record release");
                }
            }
        } else {

            // Mute path: produces silent frames paced to wall-clock time for as long as recording
            // stays true.
            Log.e(TAG, "start encode audio mute buffer");

            int buffer_size = 1024 * channelMode * bitsPerSample / 8;

            long pts = nextPts();
            long nowUs = System.nanoTime() / 1000;
            // Offset between the first PTS and the current time; each wait below targets pts -
            // delta, so frames leave at real-time rate. At 48 kHz that is about one frame every 21
            // ms.
            long delta = pts - nowUs;

            while (recording) {
                synchronized (lock) {
                    if (encodeTarget != null && !encodingPaused) {
                        encodeTarget.encodeAudioFrame(silenceBuffer, 0, buffer_size, pts - startTime);
                        // pts advances only after a frame is delivered; while no target is set or
                        // delivery is paused, the same pts is kept.
                        pts = nextPts();
                    }
                }

                long usePts = pts - delta;

                long loopNowUs = System.nanoTime() / 1000;
                // Waits only when at least 1 ms ahead of schedule; the microsecond gap is divided
                // by 1000 because Thread.sleep takes milliseconds.
                if (usePts - loopNowUs >= 1 * 1000) {
                    try {
                        Thread.sleep((usePts - loopNowUs) / 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            Log.i(TAG, "encode mute buffer finished.");
        }

        Log.e(TAG, "AudioThread:finished");
    }

    /**
     * Reference time: the last PTS handed out, or a value set through setPtsOffset; stop resets it
     * to 0.
     */
    private long timestamp = 0;
    /**
     * Previous PTS in wall-clock microseconds; 0 means none has been handed out since the last
     * stop.
     */
    private long lastPts= 0;
    /**
     * Offset between wall time and a reference timestamp that jumped ahead; drift checks compare
     * PTS against now minus this offset.
     */
    private long timestampFix = 0;

    /**
     * Runs under `this`. A jump of more than 0.5 s between timestamp and lastPts takes priority.
     * Otherwise the first call returns the current time, and later calls add one frame duration
     * plus the carried remainder and then pull the result back to wall time if it drifts by more
     * than 0.25 s.
     */
    private long nextPts() {

        synchronized (this) {

            Log.d(TAG, "textureOut, audio delta:" + (timestamp - lastPts)/1000);
            boolean firstTime = false;
            if (lastPts == 0) {
                firstTime = true;
                lastPts = System.nanoTime() / 1000;
                timestampFix = 0;
            }

            // With timestamp at 0 after a stop, the first call lands here and returns the current
            // time. If setPtsOffset pushed timestamp 2 s ahead, lastPts jumps to it and
            // timestampFix becomes about -2 s.
            if (Math.abs(timestamp - lastPts) > 500 * 1000) {
                timestampFix = 0;
                if (timestamp > lastPts) {
                    lastPts = timestamp;
                    timestampFix = System.nanoTime() / 1000 - timestamp;
                    Log.w(TAG, "textureOut, adjust! pts:" + (lastPts - startTime) / 1000 + ",mFixRefTimestamp:" + timestampFix);
                }
                else {
                    lastPts = System.nanoTime() / 1000;
                    timestamp = lastPts;
                }
                return lastPts;
            }

            if (firstTime) {
                timestamp = lastPts;
                return timestamp;
            }
            // At 48 kHz the remainder grows 0, 16000, 32000, 48000, and on that fourth step 48000
            // / 48000 adds 1 µs, giving 21334 instead of 21333.
            long result = lastPts + frameDurationUs + sampleRemainder / sampleRate;
            sampleRemainder = sampleRemainder % sampleRate + durationRemainder;
            lastPts = result;
            timestamp = result;

            long npts = System.nanoTime() / 1000 - timestampFix;
            // If the generated PTS differs from (now - timestampFix) by more than 0.25 s, it is
            // snapped to that value and the carried remainder is cleared.
            if (Math.abs(npts - result) > 250 * 1000) {
                result = npts;
                timestamp = result;
                lastPts = result;
                sampleRemainder = 0;
            }

            return result;
        }
    }

}
