package com.zc

import com.fenralia.app.reslib.util.DataInvokeUtil
import com.google.gson.Gson
import com.zc.ccmode.DepartmentPeopleResult
import com.zc.ccmode.DepartmentResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The contacts' requests, made for the signed-in user's phone number; the answers come to the
 * callback on the main thread.
 */
class ZCCTDataHelper {
    companion object {
        interface ZCCTCallBack {
            fun resultData(department: DepartmentResult?, dptUser: DepartmentPeopleResult?)
            fun faultResult()
        }

        /**
         * The departments under departId (the top ones for none) when invokeDepartment, and the
         * page of its people when invokeDepartmentUser; what is not asked for comes as null.
         */
        fun getDepartmentData(
            departId: String?, mobile: String, page: Int, pageSize: Int,
            invokeDepartment: Boolean, invokeDepartmentUser: Boolean, callBack: ZCCTCallBack
        ): Disposable {
            val api = DataInvokeUtil.getLanmeLorApi()
            return answer(callBack) {
                Pair(
                    if (invokeDepartment) read(api.getDepartments(departId, mobile), DepartmentResult::class.java) else null,
                    if (invokeDepartmentUser) read(api.getDepartmentPeople(departId, mobile, page, pageSize), DepartmentPeopleResult::class.java) else null
                )
            }
        }

        /** The people whose name or phone holds the keyword. */
        fun searchPeople(keyword: String, mobile: String, callBack: ZCCTCallBack): Disposable {
            val api = DataInvokeUtil.getLanmeLorApi()
            return answer(callBack) {
                Pair(null, read(api.searchDepartmentPeople(keyword, mobile), DepartmentPeopleResult::class.java))
            }
        }

        private fun <T> read(call: Observable<org.json.JSONObject>, type: Class<T>): T =
            Gson().fromJson(call.blockingFirst().toString(), type)

        private fun answer(callBack: ZCCTCallBack, request: () -> Pair<DepartmentResult?, DepartmentPeopleResult?>): Disposable =
            Observable.fromCallable(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callBack.resultData(it.first, it.second) }, { callBack.faultResult() })
    }
}
