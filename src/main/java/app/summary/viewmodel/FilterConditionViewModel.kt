/*
 * Fetches the current user's filter conditions from HomePageApi in viewModelScope and exposes them
 * as read-only LiveData. A thrown exception is published through errorMessage. Callers observe
 * both streams and call fetchFilterConditions to start or repeat a load.
 */
package app.summary.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvivo.recorder.bean.FilterCondition
import com.zenvivo.recorder.retrofit.RetrofitManager
import com.zenvivo.recorder.retrofit.service.HomePageApi
import app.core2.UserSession
import kotlinx.coroutines.launch

class FilterConditionViewModel : ViewModel() {

    private val _filterConditions = MutableLiveData<List<FilterCondition>>()
    val filterConditions: LiveData<List<FilterCondition>> = _filterConditions

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    private val homePageApi: HomePageApi =
        RetrofitManager.create(HomePageApi::class.java)

    fun fetchFilterConditions() {
        // The user id is read when the method is called, not when the coroutine runs.
        val userId = UserSession.getLazyInstance().getUserId()
        viewModelScope.launch {
            val response = try {
                homePageApi.getFilterCondition(userId, 1)
            } catch (e: Exception) {
                // The exception message, which may be null, becomes the error value. The null
                // response then skips the update below.
                _errorMessage.value = e.message
                null
            }

            // status_code 1 means the request succeeded
            if (response != null && response.status_code == 1 && response.data != null) {
                // On a failed status or null data, the previous list stays as it was and no error
                // is set.
                _filterConditions.value = response.data.toMutableList()
            }
        }
    }
}
