package com.box.yyej.teacher.api.qcloud;

import com.box.yyej.base.bean.Photo;

import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * appId fills the {appid} segment; bucketName fills the {bucket} segment.
 */
public interface QcloudApi {
    @PUT("photos/v2/{appid}/{bucket}/0")
    Observable<Photo> upload(@Path("appid") String appId, @Path("bucket") String bucketName);
}
