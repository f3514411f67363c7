/*
 * Lists attachment files in a RecyclerView and uploads each one through OkUpload, looking tasks up
 * by file path and recording the server result on the UploadFileBean itself. Every bind builds a
 * fresh listener for the row. It starts a new upload when no task exists; otherwise it registers
 * on the existing task and restarts the task, redraws the row or marks it according to the task's
 * status. The progress and error callbacks check that the holder still shows the file they were
 * built for before drawing, while results are stored on the file in every case. allUploaded reads
 * those stored results, and row clicks either retry the task or go to an
 * OnAttachmentActionListener.
 */
package com.lorvovo.hsehome.service.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {
    /**
     * The caller's list is kept by reference: addFile appends to it and getFiles returns it.
     */
    private final List<UploadFileBean> files;
    private final Context context;
    private final String uploadTag;
    private final NumberFormat percentFormat;

    public AttachmentAdapter(Context context, List<UploadFileBean> files, String uploadTag) {
        this.files = files;
        this.context = context;
        this.uploadTag = uploadTag;
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMinimumFractionDigits(0);
    }

    private OnAttachmentActionListener listener = null;

    /**
     * Passes the position captured when the row was bound, not a position read at click time.
     */
    private void onRemoveClick(int position, View view) {
        if (listener != null) {
            listener.onActionClick(position);
        }
    }

    private void onRetryClick(int position, View view) {
            // A retry only restarts a task that exists and is in ERROR, or that finished without a
            // stored result. Clicks in any other state, or with no task, do nothing.
            UploadTask<BaseResult<PostFileResult>> task = OkUpload.getInstance().getTask(files.get(position).getFilePath());
            if(task != null && (task.progress.status == Progress.ERROR
                    || (task.progress.status == Progress.FINISH && files.get(position).getPostFileResult() == null))){
                task.start();
            }
    }
    /**
     * Switches the row from progress to the end state. The size moves from sizeText to
     * sizeCompleteText, which bind and onStart have already filled.
     */
    private void showStatus(AttachmentViewHolder holder, int resId, int iconId) {
        holder.progressBar.setVisibility(View.GONE);
        holder.progressText.setVisibility(View.GONE);
        holder.sizeText.setVisibility(View.GONE);
        holder.sizeCompleteText.setVisibility(View.VISIBLE);
        holder.descText.setVisibility(View.VISIBLE);
        holder.descIcon.setVisibility(View.VISIBLE);
        holder.descText.setText(context.getString(resId));
        holder.descIcon.setImageDrawable(ContextCompat.getDrawable(context, iconId));
    }

    /**
     * Returns true when every file has a stored server result; a null or empty list also counts as
     * all uploaded.
     */
    public boolean allUploaded() {
        if (files != null) {
            for (UploadFileBean file : files) {
                if (file.getPostFileResult() == null) {
                    return false;
                }
            }
        }
        return true;
    }

    public List<UploadFileBean> getFiles() {
        return files;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        holder.fileNameText.setText(files.get(position).getFileName());
        holder.sizeCompleteText.setText("(" + files.get(position).getFileSizeStr() + ")");
        if (files.get(position).getPostFileResult() == null) {
            UploadTask<BaseResult<PostFileResult>> task =
                    OkUpload.getInstance().getTask(files.get(position).getFilePath());
            // boundFile is the file this listener belongs to. Callbacks compare its current index
            // with the holder's adapter position to tell whether the holder still shows it; for
            // example, a holder now at position 5 while boundFile sits at 2 draws nothing.
            UploadFileBean boundFile = files.get(position);

                UploadListener<BaseResult<PostFileResult>> listener = new UploadListener<BaseResult<PostFileResult>>(files.get(position).getFilePath()) {
                    @Override
                    public void onStart(Progress progress) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.descText.setVisibility(View.GONE);
                        holder.descIcon.setVisibility(View.GONE);
                        holder.sizeCompleteText.setVisibility(View.GONE);
                        holder.sizeCompleteText.setText("(" + files.get(position).getFileSizeStr() + ")");
                        holder.sizeText.setVisibility(View.VISIBLE);
                        holder.sizeText.setText("(" + files.get(position).getFileSizeStr() + ")");
                        // Progress is kept in ten-thousandths: a fraction of 0.12 gives 1200 on
                        // the bar and "12%" in the text.
                        holder.progressBar.setProgress((int) (progress.fraction * 10000));
                        holder.progressText.setText(percentFormat.format(progress.fraction));
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        if (holder.getAdapterPosition() != files.indexOf(boundFile)) return;
                        int value = (int) (progress.fraction * 10000);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.descText.setVisibility(View.GONE);
                        holder.descIcon.setVisibility(View.GONE);
                        // Hold at 99% until the server result arrives in onFinish
                        if (10000 == value) {
                            holder.progressBar.setProgress(9999);
                            holder.progressText.setText("99%");
                        } else {
                            holder.progressBar.setProgress(value);
                            holder.progressText.setText(percentFormat.format(progress.fraction));
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        // The exception is logged before the position check, so errors are
                        // recorded even when the holder now shows another file.
                        Logger.e(progress.exception);
                        if (holder.getAdapterPosition() != files.indexOf(boundFile)) return;
                        showStatus(holder, R.string.upload_fail, R.drawable.common_upload_failed_icon);
                    }

                    @Override
                    public void onFinish(BaseResult<PostFileResult> t, Progress progress) {
                        Logger.e(progress.tag);
                        // Matches the file by comparing its path with the task tag. bound tells
                        // whether this holder still shows that file, and the row is redrawn only
                        // in that case.
                        for (UploadFileBean file : files) {
                            if (TextUtils.equals(progress.tag, file.getFilePath())) {
                                Logger.e(file.getFilePath());
                                boolean bound = holder.getAdapterPosition() == files.indexOf(file);
                                // This code leads to a toast, then logout and session refresh are
                                // posted through PosterHandler, with no change to the file or the
                                // row.
                                if (t.getCode().equals("NH80000")) {
                                    ToastUtils.showLong(t.getMessage());
                                    PosterHandler.getInstance().post(() -> {
                                        UserUtils.logOut();
                                        UserUtils.refreshSessionInfo();
                                    });
                                } else if (t.codeIsZero()) {
                                    // The result is stored even when the holder shows another
                                    // file, so the next bind of this file takes the success branch
                                    // at the end.
                                    file.setPostFileResult(t.getData());
                                    if (bound) {
                                        showStatus(holder, R.string.upload_suc, R.drawable.common_upload_success_icon);
                                    }
                                } else {
                                    if (bound) {
                                        showStatus(holder, R.string.upload_fail, R.drawable.common_upload_failed_icon);
                                    }
                                    // The server message is logged and toasted whether or not the
                                    // row is still shown.
                                    Logger.e(t.getMessage());
                                    ToastUtils.showLong(t.getMessage());
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {
                    }
                };
            // The listener is built before this check so both paths use it: a new upload receives
            // it, and an existing task has it registered.
            if (task == null) {
                new UploadHelper().upload(context, files.get(position).getFilePath(), uploadTag, listener, null, false);
            } else {
                // This row's listener replaces the one registered under the same tag.
                task.register(listener);
                int status = task.progress.status;
                // NONE, ERROR and PAUSE tasks are restarted on bind, LOADING and WAITING rows are
                // redrawn from the task's progress, and FINISH without a stored result shows failure.
                switch (status) {
                    case Progress.NONE:
                    case Progress.ERROR:
                    case Progress.PAUSE:
                        task.start();
                        break;
                    case Progress.LOADING:
                    case Progress.WAITING:
                        // Calling onStart directly switches the row to progress mode and draws the
                        // task's current fraction, since a reused holder may still show another
                        // file's state.
                        listener.onStart(task.progress);
                        break;
                    case Progress.FINISH:
                        showStatus(holder, R.string.upload_fail, R.drawable.common_upload_failed_icon);
                        break;
                }
            }

        } else {
            // A stored result means the upload already succeeded, so no task is looked up.
            showStatus(holder, R.string.upload_suc, R.drawable.common_upload_success_icon);
        }
        // Both lambdas capture the bind-time position, which stays fixed until the row is bound
        // again.
        holder.statusIcon.setOnClickListener((v) -> onRemoveClick(position, v));
        holder.itemLayout.setOnClickListener(v -> onRetryClick(position, v));
    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttachmentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hse_service_attachment, parent, false));
    }

    /**
     * Removes the OkUpload task under the tag when one exists; the files list is not changed here.
     */
    public void cancelTask(String tag) {
        UploadTask<Object> task = OkUpload.getInstance().getTask(tag);
        if (task != null) {
            task.remove();
        }
    }

    public void setListener(OnAttachmentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Appends the file and notifies at the new last index; for example, two files become three and
     * index 2 is reported as inserted.
     */
    public void addFile(UploadFileBean uploadFileBean) {
        files.add(uploadFileBean);
        notifyItemInserted(files.size() - 1);
    }

    /**
     * Caches the views of item_hse_service_attachment. itemLayout takes retry clicks and
     * statusIcon takes remove clicks.
     */
    class AttachmentViewHolder extends RecyclerView.ViewHolder {
        TextView fileNameText;
        ImageView statusIcon;
        TextView descText;
        ImageView descIcon;
        TextView progressText;
        ProgressBar progressBar;
        TextView sizeText;
        TextView sizeCompleteText;
        ConstraintLayout itemLayout;

        AttachmentViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item);
            fileNameText = itemView.findViewById(R.id.tvFileName);
            statusIcon = itemView.findViewById(R.id.iconStatus);
            descText = itemView.findViewById(R.id.tvUploadDes);
            descIcon = itemView.findViewById(R.id.ivUploadDes);
            progressText = itemView.findViewById(R.id.tvProgress);
            progressBar = itemView.findViewById(R.id.pbProgress);
            sizeText = itemView.findViewById(R.id.tvSize);
            sizeCompleteText = itemView.findViewById(R.id.tvSizeComplete);
        }
    }

    /**
     * Only remove clicks reach this listener; retry clicks are handled inside the adapter.
     */
    public interface OnAttachmentActionListener {
        void onActionClick(int position);
    }
}
