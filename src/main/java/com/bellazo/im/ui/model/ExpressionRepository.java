/*
 * Loads the locally stored custom expressions of a package and restores missing files.
 * queryLocalExpression reads the entities for the package code on an io thread. Back on the main
 * thread it appends them to mExpressionList, hands that list to the callback, and passes it to
 * checkLocalExpressionIsExist. That check picks the entries with status 1 whose local file no
 * longer exists. Each is downloaded into ImCore.expressionDirPath, and the new local path is saved
 * through ChatUtils.
 */
package com.bellazo.im.ui.model;

import com.bellazo.common.log.LogUtil;
import com.bellazo.im.greendao.manager.ExpressionDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.utils.FileDownloader;
import com.bellazo.im.ui.utils.FileUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ExpressionRepository implements ExpressionMode {
    private static final String TAG = "ExpressionRepository";
    private Callback mCallback;
    /**
     * Accumulates across calls: each query appends, so a second query adds its result after the
     * first.
     */
    private List<ExpressionEntity> mExpressionList;

    public ExpressionRepository(Callback callback) {
        mCallback = callback;
        mExpressionList = new ArrayList<>();
    }

    @Override
    public void queryLocalExpression(ExpressionPackageEntity expressionPackageEntity) {
       Observable.just(expressionPackageEntity.getCode())
               .map(new Function<String, List<ExpressionEntity>>() {
                   @Override
                   public List<ExpressionEntity> apply(String code) throws Exception {
                       // Runs on the io scheduler because it reads the database.
                       return ExpressionDaoManager.queryExpressionEntityList(code);
                   }
               })
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Consumer<List<ExpressionEntity>>() {
                   @Override
                   public void accept(List<ExpressionEntity> expressionEntities) throws Exception {
                       LogUtil.logInfoWithTag(TAG,"查询本地自定义表情完成："+expressionEntities.size());
                       mExpressionList.addAll(expressionEntities);
                       // The callback receives the shared list itself, not a copy.
                       mCallback.onQueryLocalExpression(mExpressionList);
                       checkLocalExpressionIsExist(mExpressionList);
                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {
                       throwable.printStackTrace();
                       LogUtil.logInfoWithTag(TAG,"查询本地自定义表情出错");
                   }
               });
    }

    private void checkLocalExpressionIsExist(List<ExpressionEntity> mExpressionList) {
        Observable.fromIterable(mExpressionList)
                .filter(new Predicate<ExpressionEntity>() {
                    @Override
                    public boolean test(ExpressionEntity expressionEntity) throws Exception {
                        String localPath = expressionEntity.getLocalPath();
                        boolean saveSuccess = expressionEntity.getStatus() == 1;
                        // Only entries with status 1 whose local file is missing are downloaded
                        // again.
                        return saveSuccess && !FileUtil.fileExists(localPath);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ExpressionEntity>() {
                    @Override
                    public void accept(ExpressionEntity expressionEntities) throws Exception {
                        downLoadExpressionEntity(expressionEntities);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void downLoadExpressionEntity(final ExpressionEntity expression) {
        String emojiUrl = expression.getEmojiUrl();
        FileDownloader.getInstance().download(emojiUrl, ImCore.expressionDirPath,
                new FileDownloader.DownloadListener() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.logInfoWithTag(TAG,"下载表情完成："+result);
                        // The entity takes the path returned by the downloader before it is saved
                        // again.
                        expression.setLocalPath(result);
                        ChatUtils.saveExpression(expression);
                    }

                    @Override
                    public void onFailure() {
                        // A failed download is only logged. The entry keeps its old path and is
                        // checked again on the next query.
                        LogUtil.logInfoWithTag(TAG,"下载自定义表情失败："+expression.getEmojiUrl());
                    }
                });
    }
}
