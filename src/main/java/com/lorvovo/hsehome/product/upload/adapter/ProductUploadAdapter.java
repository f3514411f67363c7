/*
 * Shows one row per product file in a RecyclerView and drives each file's upload through OkUpload,
 * looking tasks up by file path. Binding a row with no stored server result either starts a new
 * upload with a listener that redraws that row, or restarts or marks an existing task according to
 * its status. Rows that already have a stored result show success directly. A successful finish
 * writes the server's file result into the file data and copies its id, size and extension into
 * the product's HdData, so the list returned by getAdapterData carries the upload results. Row
 * clicks are forwarded to an OnUploadActionListener set through setListener.
 */
package com.lorvovo.hsehome.product.upload.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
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
import com.lorvovo.hsehome.mvp.fragment.product.bean.HdData;
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPubBean;
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean;
import com.lorvovo.hsehome.util.FileUtils;
import com.lorvovo.hsehome.util.ToastUtils;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ProductUploadAdapter extends RecyclerView.Adapter<ProductUploadAdapter.ProductUploadViewHolder> {
    /**
     * The caller's list is kept by reference, so addItem and removeItem change it in place and
     * getAdapterData hands the same list back.
     */
    private final List<ProductPubBean> products;
    private final Context context;
    private final String uploadTag;
    private final NumberFormat percentFormat;

    public ProductUploadAdapter(@NotNull Context context,
                                @NotNull List<ProductPubBean> files, @NotNull String uploadTag) {
        this.products = files;
        this.context = context;
        this.uploadTag = uploadTag;
        // percentFormat turns a raw fraction into a whole-percent string for progressText, for
        // example 0.25 becomes "25%". The percent instance does the multiplication by 100 itself.
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMinimumFractionDigits(0);
    }

    /**
     * This stays null until setListener is called; every click handler checks for null, so clicks
     * before that are dropped.
     */
    private OnUploadActionListener listener = null;

    /**
     * Delete and cancel clicks both go to onActionClick, so the listener cannot tell them apart by
     * callback. The position is read at click time through getAdapterPosition, so it follows later
     * insertions and removals.
     */
    private void onDeleteClick(ProductUploadViewHolder holder, View view) {
        if (listener != null) {
            listener.onActionClick(holder.getAdapterPosition());
        }
    }

    private void onCancelClick(ProductUploadViewHolder holder, View view) {
        if (listener != null) {
            listener.onActionClick(holder.getAdapterPosition());
        }
    }

    private void onItemClick(ProductUploadViewHolder holder, View view) {
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition());
        }
    }

    /**
     * Hides the uploading group, shows the end group and sets the given text and icon. Callers set
     * actionText and arrowIcon visibility afterwards themselves.
     */
    private void showStatus(ProductUploadViewHolder holder, int resId, int iconId) {
        holder.uploadingGroup.setVisibility(View.INVISIBLE);
        holder.uploadEndGroup.setVisibility(View.VISIBLE);
        holder.descText.setText(context.getString(resId));
        holder.descIcon.setImageDrawable(ContextCompat.getDrawable(context, iconId));
    }

    /**
     * Scans every task in OkUpload's task map and returns true at the first one whose status is
     * among the given ones. A single status is compared after unboxing, and several are checked
     * through a list lookup. With no arguments the list is empty and the result is false.
     */
    public boolean hasTaskWithStatus(Integer... statuses) {
        for (Map.Entry<String, UploadTask<?>> taskEntry : OkUpload.getInstance().getTaskMap().entrySet()) {
            UploadTask<?> value = taskEntry.getValue();
            if (statuses.length == 1) {
                if (statuses[0] == value.progress.status) {
                    return true;
                }
            } else {
                if (Arrays.asList(statuses).contains(value.progress.status)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cancels the upload task before removing the row, because the file path that identifies the
     * task is read from the item that is about to be removed.
     */
    public void removeItem(int position) {
        cancelTask(products.get(position).getFileData().getFilePath());
        products.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the live list, not a copy, so successful uploads show up in its ProductPubBean
     * entries.
     */
    public List<ProductPubBean> getAdapterData() {
        return products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProductUploadViewHolder holder, int position) {
        // The item is read through getAdapterPosition instead of the position argument. The title
        // falls back to the file name when the HdData title is empty.
        UploadFileBean uploadFileBean = products.get(holder.getAdapterPosition()).getFileData();
        String extension = FileUtils.getExtension(uploadFileBean.getFilePath());
        String fileName = uploadFileBean.getFileName();
        String hdTitle = products.get(holder.getAdapterPosition()).getHdData().getHdTitle();
        hdTitle = hdTitle.isEmpty() ? fileName : hdTitle;
        holder.fileNameText.setText(hdTitle);
        holder.extensionText.setText(context.getString(R.string.extension_name, extension));
        // A null result means the file has not been uploaded successfully yet; the else branch at
        // the end shows success straight away.
        if (uploadFileBean.getPostFileResult() == null) {
            UploadTask<BaseResult<PostFileResult>> task =
                    OkUpload.getInstance().getTask(uploadFileBean.getFilePath());

            // A listener is built only when OkUpload has no task under this path, and it captures
            // this holder and this file; an existing task is left with whatever listener it
            // already had.
            if (task == null) {
                UploadListener<BaseResult<PostFileResult>> listener = new UploadListener<BaseResult<PostFileResult>>(uploadFileBean.getFilePath()) {
                    @Override
                    public void onStart(Progress progress) {
                        holder.uploadingGroup.setVisibility(View.VISIBLE);
                        holder.uploadEndGroup.setVisibility(View.INVISIBLE);
                        holder.actionText.setVisibility(View.INVISIBLE);
                        holder.arrowIcon.setVisibility(View.INVISIBLE);
                        String fileSize = uploadFileBean.getFileSizeStr();
                        holder.sizeText.setText(fileSize);
                        // Progress is kept in ten-thousandths: a fraction of 0.4567 becomes 4567
                        // on the bar and "46%" in the text.
                        holder.progressBar.setProgress((int) (progress.fraction * 10000));
                        holder.progressText.setText(percentFormat.format(progress.fraction));
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        int value = (int) (progress.fraction * 10000);
                        holder.uploadingGroup.setVisibility(View.VISIBLE);
                        holder.uploadEndGroup.setVisibility(View.INVISIBLE);
                        holder.actionText.setVisibility(View.INVISIBLE);
                        holder.arrowIcon.setVisibility(View.INVISIBLE);
                        // Hold at 99% until the server result arrives in onFinish
                        if (10000 == value) {
                            holder.progressBar.setProgress(9999);
                            holder.progressText.setText(context.getString(R.string.percentage_ninety_nine));
                        } else {
                            holder.progressBar.setProgress(value);
                            holder.progressText.setText(percentFormat.format(progress.fraction));
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        // Any transport error shows failure and hides actionText and the arrow, so
                        // the row offers no further step.
                        Logger.e(progress.exception.getMessage());
                        showStatus(holder, R.string.upload_fail, R.drawable.common_upload_failed_icon);
                        holder.actionText.setVisibility(View.INVISIBLE);
                        holder.arrowIcon.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onFinish(BaseResult<PostFileResult> response, Progress progress) {
                        // Finds the product whose file path equals the task tag, since the
                        // listener was created with the path as its tag; the loop stops at the
                        // first match.
                        Logger.e(progress.tag);
                        for (ProductPubBean item : products) {
                            if (TextUtils.equals(progress.tag, item.getFileData().getFilePath())) {
                                Logger.e(item.getFileData().getFilePath());
                                // A response with this code gets a toast, then logout and session
                                // refresh are posted through PosterHandler; the row and the file
                                // data stay unchanged.
                                if (response.getCode().equals("NH80000")) {
                                    ToastUtils.showLong(response.getMessage());
                                    PosterHandler.getInstance().post(() -> {
                                        UserUtils.logOut();
                                        UserUtils.refreshSessionInfo();
                                    });
                                } else if (response.codeIsZero()) {
                                    PostFileResult data = response.getData();
                                    item.getFileData().setPostFileResult(data);
                                    HdData hdData = item.getHdData();
                                    hdData.setHdFileId(data.getId());
                                    hdData.setHdFilesize(data.getFileSize());
                                    hdData.setHdExt(data.getFileExt());
                                    showStatus(holder, R.string.upload_suc, R.drawable.common_upload_success_icon);
                                    holder.actionText.setVisibility(View.VISIBLE);
                                    holder.arrowIcon.setVisibility(View.VISIBLE);
                                } else {
                                    showStatus(holder, R.string.upload_fail, R.drawable.common_upload_failed_icon);
                                    holder.actionText.setVisibility(View.INVISIBLE);
                                    holder.arrowIcon.setVisibility(View.INVISIBLE);
                                    Logger.e(response.getMessage());
                                    ToastUtils.showLong(response.getMessage());
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {
                    }
                };
                new UploadHelper().upload(context, uploadFileBean.getFilePath(), uploadTag, listener, null, false);
            } else {
                int status = task.progress.status;
                // NONE, ERROR and PAUSE tasks are restarted on bind, and FINISH without a stored
                // result shows failure. Any other status leaves the row as it was.
                switch (status) {
                    case Progress.NONE:
                    case Progress.ERROR:
                    case Progress.PAUSE:
                        task.start();
                        break;
                    case Progress.FINISH:
                        showStatus(holder, R.string.upload_fail, R.drawable.common_upload_failed_icon);
                        holder.actionText.setVisibility(View.INVISIBLE);
                        holder.arrowIcon.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        } else {
            showStatus(holder, R.string.upload_suc, R.drawable.common_upload_success_icon);
            holder.actionText.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
        // This check runs after every branch, so isComplete alone decides actionText visibility
        // and overrides what the branches set; arrowIcon is not touched here.
        if (products.get(holder.getAdapterPosition()).isComplete()) {
            holder.actionText.setVisibility(View.INVISIBLE);
        } else {
            holder.actionText.setVisibility(View.VISIBLE);
        }
        // Listeners are reassigned on every bind, so a recycled holder forwards clicks for the row
        // it now shows.
        holder.deleteButton.setOnClickListener(view -> onDeleteClick(holder, view));
        holder.cancelButton.setOnClickListener(view -> onCancelClick(holder, view));
        holder.itemView.setOnClickListener(view -> onItemClick(holder, view));
    }

    @NonNull
    @Override
    public ProductUploadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductUploadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_upload_file, parent, false));
    }

    /**
     * Removes the OkUpload task stored under the tag, if there is one; a tag with no task does
     * nothing.
     */
    public void cancelTask(String tag) {
        UploadTask<Object> task = OkUpload.getInstance().getTask(tag);
        if (task != null) {
            task.remove();
        }
    }

    public OnUploadActionListener getListener() {
        return listener;
    }

    public void setListener(OnUploadActionListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps the file in a new ProductPubBean and appends it. With three items, the new one lands
     * at index 3, which is the index notifyItemInserted receives.
     */
    public void addItem(UploadFileBean uploadFileBean) {
        ProductPubBean item = new ProductPubBean();
        item.setFileData(uploadFileBean);
        products.add(item);
        notifyItemInserted(products.size() - 1);
    }

    /**
     * Caches the views of item_product_upload_file once per holder, so binds do not repeat
     * findViewById.
     */
    class ProductUploadViewHolder extends RecyclerView.ViewHolder {
        TextView fileNameText;
        TextView extensionText;
        TextView deleteButton;
        TextView descText;
        ImageView descIcon;
        TextView progressText;
        ProgressBar progressBar;
        TextView sizeText;
        TextView actionText;
        ImageView arrowIcon;
        /**
         * uploadingGroup and uploadEndGroup are toggled as a pair: the first is visible while a
         * transfer runs, the second once it ends.
         */
        Group uploadingGroup;
        Group uploadEndGroup;
        TextView cancelButton;

        ProductUploadViewHolder(View itemView) {
            super(itemView);
            fileNameText = itemView.findViewById(R.id.tvFileName);
            extensionText = itemView.findViewById(R.id.tvExtension);
            deleteButton = itemView.findViewById(R.id.tvDelete);
            descText = itemView.findViewById(R.id.tvUploadDes);
            descIcon = itemView.findViewById(R.id.ivUploadDes);
            progressText = itemView.findViewById(R.id.tvProgress);
            progressBar = itemView.findViewById(R.id.pbProgress);
            sizeText = itemView.findViewById(R.id.tvSize);
            actionText = itemView.findViewById(R.id.tvSet);
            arrowIcon = itemView.findViewById(R.id.ivArrow);
            uploadingGroup = itemView.findViewById(R.id.groupUploading);
            uploadEndGroup = itemView.findViewById(R.id.groupUploadEnd);
            cancelButton = itemView.findViewById(R.id.tvCancelUpload);
        }
    }

    /**
     * onActionClick receives both delete and cancel clicks, and onItemClick receives clicks on the
     * whole row. Both get the adapter position at click time.
     */
    public interface OnUploadActionListener {
        void onActionClick(int position);

        void onItemClick(int position);
    }
}
