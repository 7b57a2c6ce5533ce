package com.fennetec.modle;

/**
 * Result callback of the emotion APIs: a status code and the data (or message) that goes with it.
 */
public interface IFeedback<T> {
    void feedback(int code, T data);
}
