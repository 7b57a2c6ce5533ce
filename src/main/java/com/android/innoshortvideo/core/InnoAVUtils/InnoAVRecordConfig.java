package com.android.innoshortvideo.core.InnoAVUtils;

/** Settings of a camera recording: the export settings of a file (audio, picture, encoder). */
public class InnoAVRecordConfig extends InnoAVExportConfig {
}
