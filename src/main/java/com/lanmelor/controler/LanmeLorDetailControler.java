/*
 * Loads a detail item and sends follow and like actions for a view that implements
 * ILanmeLorDetail. Each blocking DataInvokeUtil call runs on the io scheduler, and its result is
 * delivered on the Android main thread. Detail, attention and unAttention first obtain an access
 * token through getAccessToken, while like and unlike take the token from the caller. The detail
 * and action observers store their Disposable in a shared SparseArrayCompat, which destory
 * disposes before dropping the view, so destory must be the last call made on an instance.
 */
package com.lanmelor.controler;

import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.lanmelor.interfaces.ILanmeLorDetail;
import com.lanmelor.model.itemdetail.LanmeLorItemDetail;
import com.lanmelor.model.spider.attetion.AttentionOrLikeResult;
import com.lanmelor.model.spider.token.SpiderResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LanmeLorDetailControler
{
	/**
	 * Keyed by insertion count: each onSubscribe uses the current size as its key, so after three
	 * subscriptions the keys are 0, 1 and 2, and every append lands at the end.
	 */
	SparseArrayCompat<Disposable> cancelableSparseArrayCompat = new SparseArrayCompat<Disposable>();
	/**
	 * The view that receives every result; destory sets it to null.
	 */
	ILanmeLorDetail mIzimeitiDetail;

	public LanmeLorDetailControler(ILanmeLorDetail lanmeLorDetail)
	{
		mIzimeitiDetail = lanmeLorDetail;
	}

	/**
	 * Requests a token only when both credentials are non-empty; otherwise the detail is fetched
	 * with a null token. For example, a selfUseId of "" takes the else branch and calls
	 * getLanmeLorDetail(id, null).
	 */
	public void getLanmeLorDetail(final String selfUseId, final String selfUserToken, final String id)
	{
		Observable<String> token = null;
		if (!TextUtils.isEmpty(selfUseId) && !TextUtils.isEmpty(selfUserToken))
		{
			token = getAccessToken(selfUseId, selfUserToken);
		}
		Observable<LanmeLorItemDetail> resultObservable = null;
		// The token Observable is built with Observable.create, so each of the two subscriptions
		// below runs its own getSpiderToken request.
		if (token != null)
		{
			// Hands the token to the view; the detail request below subscribes separately
			token.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>()
			{
				@Override public void accept(String token) throws Exception
				{
					if (mIzimeitiDetail != null)
					{
						accsee_token = token;
						mIzimeitiDetail.updateAccess_Token(token);
					}
				}
			}, new Consumer<Throwable>()
			{
				@Override public void accept(Throwable throwable) throws Exception
				{
					throwable.printStackTrace();
				}
			});

			// Runs the detail request with each emitted token. getAccessToken emits one token and
			// never calls onComplete, so this yields at most one detail and does not complete.
			resultObservable = token.concatMap(new Function<String, ObservableSource<LanmeLorItemDetail>>()
			{
				@Override public ObservableSource<LanmeLorItemDetail> apply(String access_token) throws Exception
				{
					return getLanmeLorDetail(id, access_token);
				}
			});
		}
		else
		{
			resultObservable = getLanmeLorDetail(id, null);
		}
		resultObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LanmeLorItemDetail>()
		{
			@Override public void onSubscribe(Disposable d)
			{
				// Registers the subscription so destory can dispose it if the view goes away
				// before the result arrives.
				cancelableSparseArrayCompat.append(cancelableSparseArrayCompat.size(), d);
			}

			@Override public void onNext(LanmeLorItemDetail result)
			{
				// A null result, or a view already cleared by destory, throws here. The catch
				// sends that to onError, which checks the view for null before calling noData.
				try
				{
					if (result.getState())
					{
						mIzimeitiDetail.getVideoContent(result);
					}
					else
					{
						mIzimeitiDetail.noData();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					onError(e);
				}
			}

			@Override public void onError(Throwable e)
			{
				if (mIzimeitiDetail != null)
				{
					mIzimeitiDetail.noData();
				}
			}

			@Override public void onComplete()
			{
			}
		});

	}

	/**
	 * Wraps the blocking DataInvokeUtil.getLanmeLorDetail call, which runs on whatever scheduler
	 * the subscriber chooses, here io. access_token is null when the caller has no credentials. It
	 * emits the single result and then completes, and any throwable goes to onError.
	 */
	public Observable<LanmeLorItemDetail> getLanmeLorDetail(final String id, final String access_token)
	{
		Observable<LanmeLorItemDetail> observable =
						Observable.create(new ObservableOnSubscribe<LanmeLorItemDetail>()
						{
							@Override public void subscribe(ObservableEmitter<LanmeLorItemDetail> emitter) throws Exception
							{
								try
								{
									LanmeLorItemDetail lanmeLorItemDetail = DataInvokeUtil.getLanmeLorDetail(id, access_token, LanmeLorItemDetail.class);
									emitter.onNext(lanmeLorItemDetail);
									emitter.onComplete();
								}
								catch (Throwable throwable)
								{
									throwable.printStackTrace();
									emitter.onError(throwable);
								}

							}
						});

		return observable;
	}

	/**
	 * Disposes each stored subscription that is still active, then drops both the array and the
	 * view, so the instance must not be used afterwards.
	 */
	public void destory()
	{
		for (int i = 0; i < cancelableSparseArrayCompat.size(); i++)
		{
			Disposable cancelableHttp = cancelableSparseArrayCompat.valueAt(i);
			if (!cancelableHttp.isDisposed())
			{
				cancelableHttp.dispose();
			}
		}
		cancelableSparseArrayCompat.clear();
		cancelableSparseArrayCompat = null;
		mIzimeitiDetail = null;
	}

	/**
	 * Set from the main-thread token callback in getLanmeLorDetail. It stays null until that
	 * callback runs.
	 */
	String accsee_token;

	/**
	 * Emits the token read through getData().getMeta(); a null at any step throws inside the try
	 * and becomes onError. The emitter never calls onComplete, so subscribers see one value and no
	 * completion. Each new subscription makes a fresh getSpiderToken call.
	 */
	public Observable<String> getAccessToken(final String selfUseId, final String selfUserToken)
	{
		Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>()
		{
			@Override public void subscribe(ObservableEmitter<String> emitter) throws Exception
			{
				try
				{
					SpiderResult result = DataInvokeUtil.getSpiderToken(selfUserToken, selfUseId, SpiderResult.class);
					emitter.onNext(result.getData().getMeta().getAccess_token());
				}
				catch (Throwable throwable)
				{
					throwable.printStackTrace();
					emitter.onError(throwable);
				}
			}
		});
		return observable;
	}

	/********************************
	 * 关注动态的用户
	 *
	 * @param selfUseId
	 * @param selfUserToken
	 * @param attentionUserId
	 */
	public void attention(final String selfUseId, final String selfUserToken, final String attentionUserId)
	{
		AttentionOrLikeObserver<AttentionOrLikeResult> attetionResultObserver = new AttentionOrLikeObserver<AttentionOrLikeResult>()
		{
			@Override public void onNext(AttentionOrLikeResult result)
			{
				// Three outcomes: a successful state reports true to updateAttention, a failure
				// with an error object passes along its description, and anything else gets the
				// no-argument error call.
				if (result.getState() && mIzimeitiDetail != null)
				{
					mIzimeitiDetail.updateAttention(actionStatus);
				}
				else if (mIzimeitiDetail != null && result.getError() != null)
				{
					mIzimeitiDetail.updateAttentionError(result.getError().getDescription());
				}
				else
				{
					mIzimeitiDetail.updateAttentionError();

				}
			}

			@Override public void onError(Throwable e)
			{
				if (mIzimeitiDetail != null)
				{
					mIzimeitiDetail.updateAttentionError(e.getMessage());
				}
			}
		};
		// Must be set before subscribing, because onNext reads it when the result arrives. true
		// marks this as a follow, and unAttention sets false on the same observer type.
		attetionResultObserver.actionStatus = true;
		Observable<String> token = getAccessToken(selfUseId, selfUserToken);
		Observable<AttentionOrLikeResult> attetionResultObservable = token.map(new Function<String, AttentionOrLikeResult>()
		{
			@Override public AttentionOrLikeResult apply(String s) throws Exception
			{
				// A failed call is rethrown, so the failure reaches onError rather than onNext.
				AttentionOrLikeResult attentionResult = null;
				try
				{
					attentionResult = DataInvokeUtil.attention(s, attentionUserId, AttentionOrLikeResult.class);
				}
				catch (Throwable throwable)
				{
					throwable.printStackTrace();
					throw Exceptions.propagate(throwable);
				}
				return attentionResult;
			}
		});
		// Both the token request and the attention call run on io, because map runs on the thread
		// that emitted the token.
		attetionResultObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(attetionResultObserver);

	}

	/***************************
	 * 取消关注动态用户
	 *
	 * @param userid
	 * @param token
	 * @param attentionUserId
	 */
	public void unAttention(final String userid, final String token, final String attentionUserId)
	{
		AttentionOrLikeObserver<AttentionOrLikeResult> attetionResultObserver = new AttentionOrLikeObserver<AttentionOrLikeResult>()
		{
			@Override public void onNext(AttentionOrLikeResult result)
			{
				// A response whose state is false updates nothing; the view hears of an error only
				// through onError.
				if (result.getState() && mIzimeitiDetail != null)
				{
					mIzimeitiDetail.updateAttention(actionStatus);
				}
			}

			@Override public void onError(Throwable e)
			{
				if (mIzimeitiDetail != null)
				{
					mIzimeitiDetail.updateAttentionError();
				}
			}
		};
		attetionResultObserver.actionStatus = false;
		Observable<String> token1 = getAccessToken(userid, token);
		Observable<AttentionOrLikeResult> attetionResultObservable = token1.map(new Function<String, AttentionOrLikeResult>()
		{
			@Override public AttentionOrLikeResult apply(String s) throws Exception
			{
				AttentionOrLikeResult attentionResult = null;
				try
				{
					attentionResult = DataInvokeUtil.unAttention(s, attentionUserId, AttentionOrLikeResult.class);
				}
				catch (Throwable throwable)
				{
					throwable.printStackTrace();
					throw Exceptions.propagate(throwable);
				}
				return attentionResult;
			}
		});
		attetionResultObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(attetionResultObserver);
	}

	/**
	 * Uses the caller's access token directly, with no getAccessToken step. The view is updated
	 * only when the response state is true.
	 */
	public void like(final String access_token, final String dynamicId)
	{
		AttentionOrLikeObserver<AttentionOrLikeResult> attentionOrLikeObserver = new AttentionOrLikeObserver<AttentionOrLikeResult>()
		{
			@Override public void onNext(AttentionOrLikeResult result)
			{
				if (result.getState() && mIzimeitiDetail != null)
				{
					mIzimeitiDetail.updateLike(actionStatus);
				}

			}

			@Override public void onError(Throwable e)
			{
				if (mIzimeitiDetail != null)
				{
					mIzimeitiDetail.updateLikeError();
				}
			}
		};
		attentionOrLikeObserver.actionStatus = true;

		Observable<AttentionOrLikeResult> likeSubscribe = Observable.create(new ObservableOnSubscribe<AttentionOrLikeResult>()
		{
			@Override public void subscribe(ObservableEmitter<AttentionOrLikeResult> emitter) throws Exception
			{
				try
				{
					AttentionOrLikeResult attentionOrLikeResult = DataInvokeUtil.like(access_token, dynamicId, AttentionOrLikeResult.class);
					// No onComplete follows, so on success onNext is the last signal this source
					// sends.
					emitter.onNext(attentionOrLikeResult);
				}
				catch (Throwable throwable)
				{
					throwable.printStackTrace();
					emitter.onError(throwable);
				}

			}
		});
		likeSubscribe.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(attentionOrLikeObserver);

	}

	/**
	 * Mirrors like, but calls DataInvokeUtil.unLike and sets actionStatus to false, so a success
	 * reaches the view as updateLike(false).
	 */
	public void unlike(final String access_token, final String dynamicId)
	{
		AttentionOrLikeObserver<AttentionOrLikeResult> attentionOrLikeObserver = new AttentionOrLikeObserver<AttentionOrLikeResult>()
		{
			@Override public void onNext(AttentionOrLikeResult result)
			{
				if (result.getState() && mIzimeitiDetail != null)
				{
					mIzimeitiDetail.updateLike(actionStatus);
				}
			}

			@Override public void onError(Throwable e)
			{
				if (mIzimeitiDetail != null)
				{
					mIzimeitiDetail.updateLikeError();
				}
			}
		};
		attentionOrLikeObserver.actionStatus = false;

		Observable<AttentionOrLikeResult> unLikeSubscribe = Observable.create(new ObservableOnSubscribe<AttentionOrLikeResult>()
		{
			@Override public void subscribe(ObservableEmitter<AttentionOrLikeResult> emitter) throws Exception
			{
				try
				{
					AttentionOrLikeResult attentionOrLikeResult = DataInvokeUtil.unLike(access_token, dynamicId, AttentionOrLikeResult.class);
					emitter.onNext(attentionOrLikeResult);
				}
				catch (Throwable throwable)
				{
					throwable.printStackTrace();
					emitter.onError(throwable);
				}

			}
		});
		unLikeSubscribe.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(attentionOrLikeObserver);
	}

	/**
	 * Declared as a non-static inner class so that onSubscribe can reach the controller's
	 * disposable array. Subclasses supply onNext and onError, and the shared onSubscribe registers
	 * every action request for destory.
	 */
	abstract class AttentionOrLikeObserver<T> implements Observer<T>
	{
		/**
		 * Handed back to the view on success: true for attention and like, false for unAttention
		 * and unlike.
		 */
		public boolean actionStatus = false;

		@Override public void onSubscribe(Disposable d)
		{
			cancelableSparseArrayCompat.append(cancelableSparseArrayCompat.size(), d);
		}

		@Override public void onComplete()
		{

		}
	}
}
