/*
 * Retrofit callback that turns a FAQ categories response into a list of FaqGroup objects for
 * successLiveData. When the request fails or the payload is incomplete, it posts a fixed message
 * to errorLiveData instead. Both LiveData targets are written with postValue, so the callback may
 * run on any thread.
 */
package app.api.callback;

import com.fenlenor.android.model.FaqCategoriesResponse;
import com.fenlenor.android.model.FaqGroup;
import com.fenlenor.android.model.FaqItem;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Converts the FAQ categories into {@link FaqGroup} rows and posts them, or
 * posts an error message.
 */
public final class FaqCallback implements Callback {
    public final MutableLiveData errorLiveData;

    public final MutableLiveData successLiveData;

    public final HomeRepository repository;

    public FaqCallback(HomeRepository repository, MutableLiveData successLiveData, MutableLiveData errorLiveData) {
        this.repository = repository;
        this.successLiveData = successLiveData;
        this.errorLiveData = errorLiveData;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        // A transport failure posts a fixed connection message, and no detail from the throwable
        // is included.
        errorLiveData.postValue("عدم اتصال به سرور");
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Five checks must all pass: HTTP success, a body, its success flag, data and a categories
        // list. If any fails, the else branch posts the fetch error. An empty categories list
        // passes and posts an empty group list.
        if (response.isSuccessful() && response.body() != null && ((FaqCategoriesResponse) response.body()).success
                && ((FaqCategoriesResponse) response.body()).data != null
                && ((FaqCategoriesResponse) response.body()).data.categories != null) {
            List<FaqCategoriesResponse.Category> categories = ((FaqCategoriesResponse) response.body()).data.categories;
            int i = 0;
            ArrayList groups = new ArrayList();
            Iterator it = categories.iterator();
            while (it.hasNext()) {
                FaqCategoriesResponse.Category category = (FaqCategoriesResponse.Category) it.next();
                FaqGroup group = new FaqGroup();
                // Group ids follow category order starting at zero, so three categories get ids 0,
                // 1 and 2.
                int i2 = i + 1;
                group.id = i;
                group.title = category.title;
                group.faqs = new ArrayList();
                List<FaqCategoriesResponse.Item> items = category.items;
                // A category with null items still becomes a group, with an empty faqs list.
                if (items != null) {
                    for (FaqCategoriesResponse.Item q : items) {
                        FaqItem newFaq = new FaqItem();
                        newFaq.question = q.question;
                        newFaq.answer = q.answer;
                        group.faqs.add(newFaq);
                    }
                }
                groups.add(group);
                i = i2;
            }
            successLiveData.postValue(groups);
        } else {
            errorLiveData.postValue("خطا در دریافت راهنما");
        }
    }
}
