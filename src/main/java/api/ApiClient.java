package api;

import com.jszy.camera.task.api.model.QueryConfigReq;
import com.jszy.camera.task.api.model.QueryConfigRes;
import com.jszy.camera.task.api.model.QueryUserSignReq;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import task.TaskSdkBridge;

/** The app's own server, at TaskSdkBridge.host (read once it is set). */
public interface ApiClient {
    ApiClient instance = new Retrofit.Builder()
            .baseUrl(TaskSdkBridge.host)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiClient.class);

    @POST("config/query")
    Call<QueryConfigRes> queryConfig(@Body QueryConfigReq req);

    @POST("user/sign")
    Call<String> queryUserSign(@Body QueryUserSignReq req);
}
