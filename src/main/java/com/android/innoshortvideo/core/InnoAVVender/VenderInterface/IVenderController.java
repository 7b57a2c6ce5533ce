package com.android.innoshortvideo.core.InnoAVVender.VenderInterface;

/** The beauty vendor's controls, handed out by a vendor camera (InnoAVCamera.getFUController). */
public interface IVenderController {
}
