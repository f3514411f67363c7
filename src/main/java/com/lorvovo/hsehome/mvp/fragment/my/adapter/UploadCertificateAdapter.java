/*
 * Shows one RecyclerView row per file and drives each upload through OkUpload tasks keyed by file
 * path. When a bean already holds a PostFileResult, the bind just shows success. Otherwise it
 * builds an UploadListener for the file and either registers it on an existing task, restarting
 * that task for some statuses, or starts a new upload through UploadHelper. The listener draws
 * progress and status only while the holder's boundPath still equals the file path. On a
 * successful finish it stores the server result in the matching bean, which isAllUploaded and
 * isNonEmptyAllUploaded then read. Deletion goes to an OnItemActionListener, and tapping a row
 * restarts a task in status 4.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadListener;
import com.lzy.okserver.upload.UploadTask;
import com.orhanobut.logger.Logger;
import com.lorvovo.hsehome.R;
import com.lorvovo.hsehome.base.PosterHandler;
import com.lorvovo.hsehome.bean.BaseResult;
import com.lorvovo.hsehome.bean.PostFileResult;
import com.lorvovo.hsehome.db.UserUtils;
import com.lorvovo.hsehome.helper.UploadHelper;
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean;
import com.lorvovo.hsehome.util.ToastUtils;

import java.text.NumberFormat;
import java.util.List;

public class UploadCertificateAdapter extends RecyclerView.Adapter<UploadCertificateAdapter.UploadViewHolder> {

    private final Context context;
    private List<UploadFileBean> items;
    /**
     * Formats a fraction as a whole percent in the default locale, so 0.5 becomes 50%.
     */
    private final NumberFormat percentFormat;
    private OnItemActionListener listener = null;
    /**
     * Passed unchanged to UploadHelper.upload for every new upload.
     */
    private final String uploadType;

    public UploadCertificateAdapter(Context c, List<UploadFileBean> list, String uploadType) {
        this.items = list;
        this.context = c;
        this.uploadType = uploadType;
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMinimumFractionDigits(0);
    }

    public interface OnItemActionListener {
        void onDelete(int position);
    }

    /**
     * Only forwards the bound position; removing the item and its task is left to the listener.
     */
    private void onDeleteClicked(int position, View v) {
        if (listener != null) {
            listener.onDelete(position);
        }
    }

    private void resumeUpload(int position, View v) {
        // The task is looked up by file path, the same tag used when binding.
        UploadTask task = OkUpload.getInstance().getTask(items.get(position).getFilePath());
        // Only a task in status 4 is restarted; a missing task or any other status is ignored.
        if (task != null && task.progress.status == 4) {
            task.start();
        }
    }

    class UploadViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemLayout;
        TextView fileNameText;
        TextView sizeText;
        ImageView deleteButton;
        TextView statusText;
        ImageView statusIcon;
        ProgressBar progressBar;
        TextView progressText;
        /**
         * The file path of the bean last bound to this holder. Upload callbacks compare their tag
         * with it so they do not draw onto a view recycled for another file.
         */
        String boundPath;

        UploadViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item);
            fileNameText = view.findViewById(R.id.tv_file_name);
            deleteButton = view.findViewById(R.id.iv_delete);
            statusText = view.findViewById(R.id.tvUploadDes);
            statusIcon = view.findViewById(R.id.ivUploadDes);
            progressText = view.findViewById(R.id.tvProgress);
            progressBar = view.findViewById(R.id.pb_file_progress);
            sizeText = view.findViewById(R.id.tv_file_size);
        }
    }

    /**
     * Replaces the progress bar and percent text with a status text and icon.
     */
    private void showUploadStatus(UploadViewHolder holder, @StringRes int textResId, @DrawableRes int imgId) {
        holder.progressBar.setVisibility(View.GONE);
        holder.progressText.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.VISIBLE);
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.statusText.setText(context.getString(textResId));
        holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, imgId));
    }

    private boolean isBoundTo(UploadViewHolder holder, String tag) {
        // TextUtils.equals treats two nulls as equal and a single null as unequal.
        return TextUtils.equals(tag, holder.boundPath);
    }

    /**
     * Returns true for a null or empty list, because only an item without a result makes it false.
     */
    public boolean isAllUploaded() {
        if (items != null) {
            for (UploadFileBean item : items) {
                if (item.getPostFileResult() == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Like isAllUploaded, but false for a null or empty list, so it needs at least one file with
     * every file uploaded.
     */
    public boolean isNonEmptyAllUploaded() {
        if (items == null || items.size() == 0) {
            return false;
        }
        for (UploadFileBean item : items) {
            if (item.getPostFileResult() == null) {
                return false;
            }
        }
        return true;
    }

    public List<UploadFileBean> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UploadViewHolder holder, int position) {
        holder.fileNameText.setText(items.get(position).getFileName());
        final UploadFileBean bean = items.get(position);
        // Set before the listener is built, so callbacks from this bind pass isBoundTo until the
        // holder is rebound to another path.
        holder.boundPath = bean.getFilePath();

        // 尚未上传成功
        if (items.get(position).getPostFileResult() == null) {
            UploadTask task = OkUpload.getInstance().getTask(items.get(position).getFilePath());
                // Callbacks draw only while the holder is still bound to this file.
                UploadListener<BaseResult<PostFileResult>> uploadListener = new UploadListener<BaseResult<PostFileResult>>(bean.getFilePath()) {

                    @Override
                    public void onStart(Progress progress) {
                        if (!isBoundTo(holder, progress.tag)) {
                            return;
                        }
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.sizeText.setText("(" + bean.getFileSizeStr() + ")");
                        holder.statusText.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.GONE);
                        // The fraction, between 0 and 1, is scaled by 10000, so 0.25 gives 2500 on
                        // the bar and the text 25%.
                        holder.progressBar.setProgress((int) (progress.fraction * 10000));
                        holder.progressText.setText(percentFormat.format(progress.fraction));
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        if (!isBoundTo(holder, progress.tag)) {
                            return;
                        }
                        int current = (int) (progress.fraction * 10000);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.statusText.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.GONE);
                        // A fraction of 1 is held at 9999 and "99%", so the row reaches its
                        // finished look only through the status shown in onFinish.
                        if (10000 == current) {
                            holder.progressBar.setProgress(9999);
                            holder.progressText.setText("99%");
                        } else {
                            holder.progressBar.setProgress((int) (progress.fraction * 10000));
                            holder.progressText.setText(percentFormat.format(progress.fraction));
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        // The error is logged even when the holder now shows another file.
                        Logger.e(progress.exception);
                        if (isBoundTo(holder, progress.tag)) {
                            showUploadStatus(holder, R.string.upload_fail, R.drawable.common_upload_failed_icon);
                        }
                    }

                    @Override
                    public void onFinish(BaseResult<PostFileResult> result, Progress progress) {
                        Logger.e(progress.tag);
                        // The result goes to the bean with the matching path whatever the holder
                        // now shows, so a recycled row's upload is still counted; the loop stops
                        // at the first match.
                        for (UploadFileBean item : items) {
                            if (TextUtils.equals(progress.tag, item.getFilePath())) {
                                Logger.e(item.getFilePath());
                                // The result code NH80000 shows the server message and posts a
                                // logout and a session refresh through PosterHandler. No result is
                                // stored, so the item still counts as not uploaded.
                                if (result.getCode().equals("NH80000")) {
                                    ToastUtils.showLong(result.getMessage());
                                    PosterHandler.getInstance().post(() -> {
                                        UserUtils.logOut();
                                        UserUtils.refreshSessionInfo();
                                    });
                                } else if (result.codeIsZero()) {
                                    item.setPostFileResult(result.getData());
                                    if (isBoundTo(holder, progress.tag)) {
                                        showUploadStatus(holder, R.string.upload_suc, R.drawable.common_upload_success_icon);
                                    }
                                } else { // 此时返回的code不为0，上传失败
                                    if (isBoundTo(holder, progress.tag)) {
                                        showUploadStatus(holder, R.string.upload_fail, R.drawable.common_upload_failed_icon);
                                    }
                                    Logger.e(result.getMessage());
                                    ToastUtils.showLong(result.getMessage());
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {

                    }
                };
            // When no task exists, UploadHelper starts a new upload for this path with this
            // listener and uploadType.
            if (task == null) {
                UploadHelper uploadHelper = new UploadHelper();
                uploadHelper.upload(context, items.get(position).getFilePath(), uploadType, uploadListener, null, false);
            } else {
                // Registering on an existing task lets a rebound row follow an upload that is
                // already in progress.
                task.register(uploadListener);
                // An existing task is started again for statuses 0, 3 and 4, status 5 shows
                // failure since no result was stored, and others are left as they are.
                switch (task.progress.status) {
                    case 0:
                    case 3:
                    case 4:
                        task.start();
                        break;
                    case 5:
                        showUploadStatus(holder, R.string.upload_fail, R.drawable.common_upload_failed_icon);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // A stored result means success, so no task is looked up.
            showUploadStatus(holder, R.string.upload_suc, R.drawable.common_upload_success_icon);
        }

        // 删除
        holder.deleteButton.setOnClickListener(view -> onDeleteClicked(position, view));

        // 重新上传
        holder.itemLayout.setOnClickListener(v -> {
            // A tap restarts only a task in status 4, through resumeUpload, using the position
            // captured when this row was bound.
            resumeUpload(position, v);
        });
    }

    @Override
    @NonNull
    public UploadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the RecyclerView adds the view itself and
        // the layout params come from parent.
        return new UploadViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.item_upload_certificate, parent, false));
    }

    public void cancelUpload(String tag) {
        // Looks up the task by tag, which is the file path when binding, and removes it; nothing
        // happens when no task exists.
        UploadTask task = OkUpload.getInstance().getTask(tag);
        if (task != null) {
            task.remove();
        }
    }

    public void setOnItemActionListener(OnItemActionListener l) {
        this.listener = l;
    }

    public void setItems(List<UploadFileBean> items) {
        // Replaces the list by reference; onFinish searches whichever list is current when it
        // runs.
        this.items = items;
        notifyDataSetChanged();
    }
}
