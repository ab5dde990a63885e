/*
 * Routes every reply through fixed hooks in a fixed order. Subclasses must implement onSuccess and
 * override the other hooks as needed.
 */
package app.feature.common.util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback split by outcome: every reply goes to onNetworkResponse, then onComplete,
 * then onSuccess (2xx with a body) or onError; a failed call goes to onFailure.
 */
public abstract class RetrofitCallback<T> implements Callback<T> {

    public abstract void onSuccess(Response<T> response);

    public void onNetworkResponse(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }

    public void onComplete(Response<T> response) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onNetworkResponse(response);
        // onComplete runs before the outcome is known, for success and error alike.
        onComplete(response);
        // A 2xx reply with a null body, such as a 204, goes to onError.
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response);
        } else {
            onError(response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
