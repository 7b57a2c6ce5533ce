package com.jk.lgxs.share;

/** Something to share: a web page, image, emoji, music or mini program. */
public interface IShareMedia {
}
