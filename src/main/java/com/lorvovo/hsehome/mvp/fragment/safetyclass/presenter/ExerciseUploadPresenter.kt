/*
 * Submits exercise answers, reloads exercise data and uploads photos with their learning records,
 * reporting each outcome to a CourseExerciseView. Photos go in two steps: uploadPhoto or
 * uploadPhotoWithFlag sends the file through UploadHelper, and only once that finishes with a file
 * id does uploadRecord or uploadRecordWithType post the record naming that id. Every photo and
 * record callback carries the photo's position, so the view can tell which entry of a batch
 * succeeded. The boolean passed to onTabChanged is true when the file upload failed and false when
 * the record post failed. Answer submission and data loading stand alone.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.google.gson.Gson
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.PhotoRecordBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SubmitDataBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UploadExerciseAnswer
import com.lorvovo.hsehome.mvp.contract.CourseExerciseView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class ExerciseUploadPresenter(context: Context) : BasePresenter<CourseExerciseView>(context) {

    //上传试卷
    fun submitExerciseAnswer(mExerciseStartTime: String, atkId: Int, mExerciseTimeMap: HashMap<Int, Int>,
                             mMyAnswerMap: HashMap<Int, ArrayList<String>>, dialogPosition: Int) {
        val answer = UploadExerciseAnswer()
        answer.startTime = mExerciseStartTime
        answer.atkId = atkId
        // Answers are read by position from 0 up to the map size, so both maps are expected to be
        // keyed 0..n-1. A missing answer key gives a null selection and a missing time key falls
        // back to 0; answer keys 0, 1 and 2 give three entries in that order.
        for (i in 0 until mMyAnswerMap.size) {
            answer.submitData.add(SubmitDataBean().apply {
                selection = mMyAnswerMap[i]
                usingTime = mExerciseTimeMap[i] ?: 0
            })
        }
        // This one JSON string is both sent and handed back to the view on failure, so the caller
        // gets exactly what was submitted.
        val upload = Gson().toJson(answer)
        Logger.d(upload)

        RetrofitApis.uploadExerciseAnswer(upload, object : MyObserver<BaseResult<CourseExerciseBean>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                // A network failure reports the localized load-failure text, or an empty string
                // when the context is gone, with the flag false.
                view?.onOrderChanged(contextRef?.get()?.getString(R.string.load_data_fail) ?: "", upload,
                        false)
            }

            override fun next(result: BaseResult<CourseExerciseBean>) {
                if (result.codeIsZero()) {

                    view?.onExerciseSaved(result.data)
                } else {
                    // The flag is true for any nonzero code whose lowercase form contains "ph13":
                    // "PH13x" gives true, "500" gives false.
                    val hasServerError = result.code.toLowerCase().contains("ph13")

                    view?.onOrderChanged(result.message, upload, hasServerError)
                }
            }
        })
    }

    fun loadCourseExerciseData(courseId: String?, oplType: String?, classNo: String?, rtnCode: String?) {
        // When rtnCode is null or empty, the request uses oplType and classNo. Otherwise those go
        // as null and rtnCode is sent as examCode.
        RetrofitApis.getCourseExerciseData(mlcId = courseId, cItemSid = if (rtnCode.isNullOrEmpty()) {
            oplType
        } else null, courseExamId = if (rtnCode.isNullOrEmpty()) {
            classNo
        } else null, mlcQtnId = null, observer = object : MyObserver<BaseResult<CourseExerciseBean>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                // Both failure paths call onRefresh before showing the toast.
                view?.onRefresh()
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<CourseExerciseBean>) {
                if (result.codeIsZero()) {
                    view?.onExerciseChosen(result.data)
                } else {
                    view?.onRefresh()
                    showToast(result.message)
                }
            }

        }, examCode = rtnCode)
    }

    fun uploadPhotoMap(ltId: Int, map: Map<Int, PhotoRecordBean>) {
        // Every entry starts its own upload without waiting for the last, so callbacks may return
        // in any order. Each one is marked as face recognition.
        for ((pos, photoRecordBean) in map) {
            uploadPhoto(pos, ltId, photoRecordBean, true)
        }
    }

    fun uploadPhotoMapWithFlag(ltId: Int, map: Map<Int, PhotoRecordBean>, flag: Int) {
        // Same as uploadPhotoMap, but flag is carried through as the type that
        // uploadRecordWithType uses to pick the endpoint.
        for ((pos, photoRecordBean) in map) {
            uploadPhotoWithFlag(pos, ltId, photoRecordBean, true, flag)
        }
    }


    fun uploadRecord(ltId: Int, element: String, subKey: String, value: String, recordTime: String,
                     recognitionScore: String, position: Int, isFaceRecognition: Boolean?) {
        Logger.json("ltId: $ltId, element:$element , subKey: $subKey, value: $value ,recordTime$recordTime")

        // Shared by both endpoints below. Success confirms the position to the view; an error or a
        // nonzero code reports it with flag false and either the exception message or the code and
        // message.
        val observer = object : MyObserver<BaseResult<Any>>(contextRef?.get(), false) {
            override fun error(e: Throwable) {
                view?.onTabChanged(position, false, e.message.toString())
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.onPageSelected(position)
                } else {
                    view?.onTabChanged(position, false, "code=${result.code},message=${result.message}")
                }
            }
        }

        // Only an explicit true uses the face recognition endpoint with the score; false or null
        // posts a plain learning record without one. Empty subKey or value is sent as "-1", so
        // value "" goes out as "-1".
        if (isFaceRecognition == true) {
            RetrofitApis.uploadExerciseFaceRecognition(ltId, element, subKey.ifEmpty { "-1" }, value.ifEmpty { "-1" }, recordTime, recognitionScore, observer)

        } else {
            RetrofitApis.uploadCourseLearnRecord(ltId, element, subKey.ifEmpty { "-1" }, value.ifEmpty { "-1" }, recordTime, null, observer)
        }
    }

    fun uploadRecordWithType(ltId: Int, element: String, subKey: String, value: String, recordTime: String,
                             recognitionScore: String, position: Int, isFaceRecognition: Boolean?, type: Int) {
        Logger.json("ltId: $ltId, element:$element , subKey: $subKey, value: $value ,recordTime$recordTime")

        val observer = object : MyObserver<BaseResult<Any>>(contextRef?.get(), false) {
            override fun error(e: Throwable) {
                view?.onTabChanged(position, false, e.message.toString())
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.onPageSelected(position)
                } else {
                    view?.onTabChanged(position, false, "code=${result.code},message=${result.message}")
                }
            }
        }

        if (isFaceRecognition == true) {
            // With face recognition on, a positive type sends the record to the learning-record
            // endpoint but still with the score. Zero or a negative type uses the face recognition
            // endpoint: type 1 calls uploadCourseLearnRecord, type 0 calls
            // uploadExerciseFaceRecognition.
            if (type > 0) {
                RetrofitApis.uploadCourseLearnRecord(ltId, element, subKey.ifEmpty { "-1" }, value.ifEmpty { "-1" }, recordTime, recognitionScore, observer)
            } else {
                RetrofitApis.uploadExerciseFaceRecognition(ltId, element, subKey.ifEmpty { "-1" }, value.ifEmpty { "-1" }, recordTime, recognitionScore, observer)
            }
        } else {
            // When face recognition is off, type plays no part.
            RetrofitApis.uploadCourseLearnRecord(ltId, element, subKey.ifEmpty { "-1" }, value.ifEmpty { "-1" }, recordTime, null, observer)
        }
    }

    //上传照片到服务器，上传成功后上传记录
    fun uploadPhoto(index: Int, ltId: Int, bean: PhotoRecordBean, isFaceRecognition: Boolean?) {

        // A photo with an empty path or type 0 is skipped with no callback, so the view hears
        // nothing for that position.
        if (bean.path.isNotEmpty() && bean.type != 0) {
            Logger.d("正在上传第${index}张照片")
            // OkGo is set up on first use if it has not been already.
            if (!OkGoUtils.mOkGoUtilsHadInited) {
                OkGoUtils.initOkGo()
            }
            val uploadHelper = UploadHelper()
            uploadHelper.upload(contextRef?.get(), bean.path, "hh_exam_trace_img", object : UploadListener<BaseResult<PostFileResult>>(bean.path) {

                override fun onFinish(result: BaseResult<PostFileResult>?, progress: Progress) {
                    Logger.d("上传第${index}张照片成功suc")
                    // A null result leads to a record only when UploadHelper.tpsType is "obs". In
                    // that case UploadHelper.queryId is used as the file id, and any other
                    // tpsType ends with no view callback.
                    if (result == null) {
                        if (UploadHelper.tpsType == "obs") {
                            uploadRecord(ltId, "exam_photo", "$index", UploadHelper.queryId, bean.recordTime,
                                    bean.faceRecognitionRecord.toString(), index, isFaceRecognition)
                        }
                    } else {
                        if (result.data != null) {
                            // The index is sent as text for subKey and also reported back as the
                            // position; the server's file id becomes the record value.
                            uploadRecord(ltId, "exam_photo", "$index", result.data.id, bean.recordTime,
                                    bean.faceRecognitionRecord.toString(), index, isFaceRecognition)
                        } else {
                            // A result with null data is reported as a failed file upload for this
                            // index, with whatever exception the progress holds, which may print
                            // as "null".
                            view?.onTabChanged(index, true, "${progress.exception?.message}")
                        }
                    }
                }

                override fun onError(progress: Progress) {
                    Logger.e(progress.exception)
                    Logger.d("上传第${index}张照片失败fail")
                    // The record step is never reached here, so the position is closed out with
                    // flag true.
                    view?.onTabChanged(index, true, "${progress.exception.message}")
                }

                override fun onStart(progress: Progress) {
                }

                override fun onProgress(progress: Progress) {
                }

                override fun onRemove(progress: Progress) {
                }
            }, useToken = true)
        }
    }

    fun uploadPhotoWithFlag(index: Int, ltId: Int, bean: PhotoRecordBean, isFaceRecognition: Boolean?, type: Int) {

        // Same flow and skip rule as uploadPhoto, but records go through uploadRecordWithType with
        // the given type.
        if (bean.path.isNotEmpty() && bean.type != 0) {
            Logger.d("正在上传第${index}张照片")
            if (!OkGoUtils.mOkGoUtilsHadInited) {
                OkGoUtils.initOkGo()
            }
            val uploadHelper = UploadHelper()
            uploadHelper.upload(contextRef?.get(), bean.path, "hh_exam_trace_img", object : UploadListener<BaseResult<PostFileResult>>(bean.path) {

                override fun onFinish(result: BaseResult<PostFileResult>?, progress: Progress) {
                    Logger.d("上传第${index}张照片成功suc")
                    // A null result is handled as in uploadPhoto: only tpsType "obs" continues,
                    // using queryId as the file id.
                    if (result == null) {
                        if (UploadHelper.tpsType == "obs") {
                            uploadRecordWithType(ltId, "exam_photo", "$index", UploadHelper.queryId, bean.recordTime,
                                    bean.faceRecognitionRecord.toString(), index, isFaceRecognition, type)
                        }
                    } else {
                        if (result.data != null) {
                            uploadRecordWithType(ltId, "exam_photo", "$index", result.data.id, bean.recordTime,
                                    bean.faceRecognitionRecord.toString(), index, isFaceRecognition, type)
                        } else {
                            view?.onTabChanged(index, true, "${progress.exception?.message}")
                        }
                    }
                }

                override fun onError(progress: Progress) {
                    Logger.e(progress.exception)
                    Logger.d("上传第${index}张照片失败fail")
                    view?.onTabChanged(index, true, "${progress.exception.message}")
                }

                override fun onStart(progress: Progress) {
                }

                override fun onProgress(progress: Progress) {
                }

                override fun onRemove(progress: Progress) {
                }
            }, useToken = true)
        }
    }
}
