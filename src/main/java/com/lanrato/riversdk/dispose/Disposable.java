package com.lanrato.riversdk.dispose;

/**
 * Something that holds a registration or resource until it is given up by dispose.
 */
public interface Disposable {

    void dispose();
}
