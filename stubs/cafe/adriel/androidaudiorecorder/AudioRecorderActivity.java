// Part of the replacement for the cafe.adriel.androidaudiorecorder library, which no registry
// here serves. The recording screen: it records the microphone with AudioRecord into a 16-bit
// PCM WAV file. "Done" returns RESULT_OK once something was recorded; back returns
// RESULT_CANCELED.
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

public class AudioRecorderActivity extends Activity {

    static final String FILE_PATH = "filePath";
    static final String COLOR = "color";
    static final String SOURCE = "source";
    static final String CHANNEL = "channel";
    static final String SAMPLE_RATE = "sampleRate";
    static final String AUTO_START = "autoStart";
    static final String KEEP_DISPLAY_ON = "keepDisplayOn";

    private static final int HEADER_SIZE = 44;

    private String filePath;
    private int source;
    private int channel;
    private int sampleRate;
    private AudioRecord recorder;
    private Thread writer;
    private volatile boolean recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra(FILE_PATH);
        // A missing source, channel or sample-rate extra throws here, because this stub sets no
        // defaults.
        source = ((AudioSource) getIntent().getSerializableExtra(SOURCE)).getSource();
        channel = ((AudioChannel) getIntent().getSerializableExtra(CHANNEL)).getChannel();
        sampleRate = ((AudioSampleRate) getIntent().getSerializableExtra(SAMPLE_RATE)).getSampleRate();
        if (getIntent().getBooleanExtra(KEEP_DISPLAY_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The screen here has only a Record button and a Done button on the chosen background,
        // unlike the library's screen, which also shows a timer, a visualizer, and play and
        // restart controls.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(getIntent().getIntExtra(COLOR, 0xFF000000));

        final Button record = new Button(this);
        record.setId(android.R.id.button1);
        record.setText("Record");
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record.setEnabled(false);
                startRecording();
            }
        });
        layout.addView(record);

        Button done = new Button(this);
        done.setId(android.R.id.button2);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(writer != null ? RESULT_OK : RESULT_CANCELED);
                stopRecording();
                finish();
            }
        });
        layout.addView(done);
        setContentView(layout);

        if (getIntent().getBooleanExtra(AUTO_START, false)) {
            record.performClick();
        }
    }

    private void startRecording() {
        final int size = AudioRecord.getMinBufferSize(sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(source, sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT, size);
        recorder.startRecording();
        recording = true;
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                File file = new File(filePath);
                file.getParentFile().mkdirs();
                try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.setLength(0);
                    out.write(new byte[HEADER_SIZE]);
                    while (recording) {
                        int read = recorder.read(buffer, 0, size);
                        if (read > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                    writeHeader(out, out.length() - HEADER_SIZE);
                } catch (IOException e) {
                }
            }
        });
        writer.start();
    }

    private void writeHeader(RandomAccessFile out, long dataSize) throws IOException {
        int channels = Integer.bitCount(channel);
        int frameSize = channels * 2;
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) (36 + dataSize)).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
        header.putInt(sampleRate).putInt(sampleRate * frameSize).putShort((short) frameSize).putShort((short) 16);
        header.put("data".getBytes()).putInt((int) dataSize);
        out.seek(0);
        out.write(header.array());
    }

    private void stopRecording() {
        if (writer == null) {
            return;
        }
        recording = false;
        try {
            writer.join();
        } catch (InterruptedException e) {
        }
        recorder.stop();
        recorder.release();
        writer = null;
    }

    @Override
    public void onBackPressed() {
        stopRecording();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        stopRecording();
        super.onDestroy();
    }
}
