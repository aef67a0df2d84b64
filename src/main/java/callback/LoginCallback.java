package callback;

import com.jxzy.task.api.models.Login;

public interface LoginCallback {
    void onLoginSuccess(Login login);

    void onLoginError(String message);
}
