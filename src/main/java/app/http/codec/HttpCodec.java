/*
 * Declares one HTTP exchange on an okhttp RealConnection. On the request side it writes headers,
 * gives a body Sink, and flushes and finishes the request. On the response side it reads headers
 * into a builder, the reported body length and a body Source, and cancel stops the stream.
 */
package app.http.codec;

import okio.Sink;
import okio.Source;

import java.net.ProtocolException;

import okhttp3.Request;
import okhttp3.Response;

public interface HttpCodec {
    /**
     * 返回用于写入请求正文的 {@link Sink}。
     */
    Sink createRequestBody(Request request, long contentLength) throws ProtocolException;

    /** 返回该编解码器所使用的连接。 */
    okhttp3.internal.connection.RealConnection connection();

    /**
     * 返回响应报告的正文长度。
     */
    long reportedContentLength(Response response);

    /**
     * 读取响应头，返回响应构建器。
     * */
    Response.Builder readResponseHeaders(boolean expectContinue);

    /** 给定响应以返回一个 {@link Source} 来读取它的正文。*/
    Source openResponseBody(Response response);

    /** 写入请求头。*/
    void writeRequestHeaders(Request request);

    /** 刷新请求。*/
    void flushRequest();

    /** 完成请求的写入。*/
    void finishRequest();

    /** 取消此流。 */
    void cancel();
}
