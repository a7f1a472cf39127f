// Stand-in for the SDK maker's backend (sign-in and billing service): one route's answer.
package com.velrizo.backend;

/**
 * The answer becomes the envelope's data: a String as is, anything else as Gson JSON; it is
 * 3DES-encrypted when the request came through postSecurity. A Refusal becomes {code, message}.
 * A byte[] is a PNG picture, sent as the whole body.
 */
public interface Endpoint {
    Object answer(Call call) throws Refusal;
}
