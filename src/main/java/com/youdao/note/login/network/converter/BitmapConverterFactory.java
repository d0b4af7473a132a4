/*
 * A Retrofit converter factory that handles only the Bitmap return type. It decodes the raw
 * response stream with BitmapFactory and leaves every other type to the factories that follow it.
 */
package com.youdao.note.login.network.converter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns a response body into a {@link Bitmap}, for services whose calls return {@code Call<Bitmap>}.
 */
public final class BitmapConverterFactory extends Converter.Factory {

    public static BitmapConverterFactory create() {
        return new BitmapConverterFactory();
    }

    /**
     * Private, so instances come only from create().
     */
    private BitmapConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory can't convert the type, so Retrofit asks the
        // next registered factory.
        if (type != Bitmap.class) {
            return null;
        }
        return (Converter<ResponseBody, Bitmap>) body -> {
            try {
                // decodeStream returns null for bytes it can't decode, so a call can succeed with
                // a null Bitmap. The finally block closes the body whether decoding returns or
                // throws.
                return BitmapFactory.decodeStream(body.byteStream());
            } finally {
                body.close();
            }
        };
    }
}
