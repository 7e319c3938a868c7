package com.rendalix.ammit.app.network.response;

/**
 * The same envelope as BaseResponse, for answers whose "response" is a JSON array.
 */
public class BaseArrayResponse extends BaseResponse {
}
