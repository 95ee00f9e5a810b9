/*
 * Builds an ApplicationLog record for an app event, holding the message, app mode, user summary,
 * and device, OS and version details, and sends it to the remote sync service on a background
 * task. Callers get an instance from createEventLogger, call generateApplicationLog, then pass its
 * result to sendEventLog. generateApplicationLog has to run first, because it creates the
 * PreferenceHelper that getAppUser reads. Crash info saved in the "crashReport" preferences
 * becomes the message of ERROR events that carry no throwable, and a successful send of an error
 * event deletes it.
 */
package com.prirario.util.android;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.prirario.accessories.App;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.dao.DaoFactory;
import com.prirario.dao.DealerDao;
import com.prirario.exception.DaoException;
import com.prirario.model.ApplicationLog;
import com.prirario.model.Dealer;
import com.prirario.service.RemoteServiceFactory;
import com.prirario.service.hessian.ServiceParamUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.annotation.Nullable;

import static android.content.Context.MODE_PRIVATE;

public class ApplicationEventBuilder {
	private String message;
	private String module;
	private String action;
	private NameTag nameTag;
	private Throwable throwable;
	private PreferenceHelper preferenceHelper;

	/**
	 * Private, so instances come only from createEventLogger.
	 */
	private ApplicationEventBuilder(@Nullable Throwable throwable, NameTag nameTag, String message, String module, String action) {
		this.throwable = throwable;
		this.message = message;
		this.nameTag = nameTag;
		this.module = module;
		this.action = action;
	}

	/**
	 * Each constant carries the display label written into the log's name tag.
	 */
	public enum NameTag {
		INFO("Info"),
		WARNING("Warning"),
		ERROR("Error");
		String nameTag;

		NameTag(String nameTag) {
			this.nameTag = nameTag;
		}

		public String getNameTag() {
			return nameTag;
		}

	}

	public static ApplicationEventBuilder createEventLogger(Throwable throwable, NameTag nameTag, String message, String module, String action) {
		//Exception cause can be null
		return new ApplicationEventBuilder(throwable, nameTag, message, module, action);
	}

	/**
	 * The message is chosen in this order: the throwable's stack trace, then saved crashInfo for
	 * ERROR events, then message, else null. For example, an ERROR with no throwable and stored
	 * crash info logs the crash info even when message is set. nameTag is dereferenced below, so a
	 * null tag throws NullPointerException.
	 */
	public ApplicationLog generateApplicationLog() {

		String messageToLog = null;
		 // getAppUser reads this field, so it must be set before that call.
		 preferenceHelper = new PreferenceHelper(App.getContext());

		ApplicationLog applicationLog = new ApplicationLog();

		if (throwable != null) {
			messageToLog = Log.getStackTraceString(throwable);

		} else if (nameTag == NameTag.ERROR && App.getContext().getSharedPreferences("crashReport",
				MODE_PRIVATE).getString("crashInfo", null) != null) {

			messageToLog = App.getContext().getSharedPreferences("crashReport",
					MODE_PRIVATE).getString("crashInfo", null);

		} else if (message != null) {

			messageToLog = message;
		}

		applicationLog.setMessage(messageToLog);
		applicationLog.setAppMode(preferenceHelper.getInDealerMode() ? "Dealer" : "Client");
		applicationLog.setAppUser(getAppUser());
		applicationLog.setModule(module);
		applicationLog.setAction(action);
		applicationLog.setAppDbVersion("GreenDao Version : " + ServiceParamUtil.dbVersion);
		applicationLog.setDeviceId(Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
		applicationLog.setDeviceIp(getLocalIpAddress());
		applicationLog.setDeviceOs("Android - " + Build.VERSION.RELEASE);
		int appVersion = ActivityUtil.getVersion(App.getContext());
		// A version code of 0 means the lookup failed, and a fixed fallback number is logged
		// instead.
		applicationLog.setAppVersion(String.valueOf(appVersion != 0 ? appVersion : 57));
		applicationLog.setDeviceLogTime(new Date());
		applicationLog.setNameTag(nameTag.getNameTag());
		applicationLog.setDeviceModel(getDeviceName());
		applicationLog.setPlatform("Android");

		return applicationLog;
	}

	/**
	 * Runs logMessage through GenericAsyncTask. Only a successful send of an error event removes
	 * crashInfo and crashLocation, so a failed send keeps them for a later report.
	 */
	public void sendEventLog(ApplicationLog applicationLog, final boolean isErrorEvent) {

		GenericAsyncTask<Void> asyncTask = new GenericAsyncTask<>();
		asyncTask.setWorker(new AsyncTaskWorker<Void>() {
			@Override
			public Void doJob() throws Throwable {
				RemoteServiceFactory.getSyncServiceInstance().logMessage(applicationLog);
				return null;
			}
		});

		asyncTask.setCallback(new AsyncTaskCallback<Void>() {
			@Override
			public void onFinish(AsyncTaskResult<Void> taskResult) {


				if (taskResult.isSuccess()) {

					if (isErrorEvent) {

						App.getContext().getSharedPreferences("crashReport", MODE_PRIVATE)
								.edit()
								.remove("crashInfo")
								.remove("crashLocation")
								.apply();
					}
				}
			}
		});

		asyncTask.execute();

	}

	/**
	 * Produces "Sales Rep Name : name : email : code" in dealer mode and "Customer : name : email
	 * : N/A" otherwise. The dealer code comes from the first stored Dealer. It stays "N/A" when no
	 * dealer exists or the query fails, and becomes "(null)" when that dealer's code is blank. For
	 * example, name "A", a blank email and no dealers give "Sales Rep Name : A : (null) : N/A".
	 */
	private String getAppUser() {

		boolean inDealerMode = preferenceHelper.getInDealerMode();
		String salesRepName = null;
		String salesRepEmail = null;
		String salesRepDealerCode = "N/A";
		// These default to the text "null", not a null reference, so blank customer fields appear
		// as that word, e.g. "Customer : null : x : N/A".
		String customerName = "null";
		String customerEmail = "null";

		if (inDealerMode) {

			Dealer dealer = null;
			List<Dealer> dealerList;
			try {
				dealerList = DaoFactory.getDao(DealerDao.class).list(Dealer.class);

				if (dealerList != null && !dealerList.isEmpty()) {
					dealer = dealerList.get(0);
				}

				if (dealer != null) {
					if (dealer.getDealerCode() != null && !dealer.getDealerCode().trim().isEmpty()) {
						salesRepDealerCode = dealer.getDealerCode();
					} else {
						salesRepDealerCode = null;
					}
				}

			} catch (DaoException e) {
				e.printStackTrace();
			}

			if (preferenceHelper.getSalesRefName() != null && !preferenceHelper.getSalesRefName().trim().isEmpty()) {
				salesRepName = preferenceHelper.getSalesRefName();
			} else {
				salesRepName = null;
			}

			if (preferenceHelper.getSalesRefEmail() != null && !preferenceHelper.getSalesRefEmail().trim().isEmpty()) {
				salesRepEmail = preferenceHelper.getSalesRefEmail();
			} else {
				salesRepEmail = null;
			}

			if (salesRepName != null && salesRepEmail != null && salesRepDealerCode != null) {
				return "Sales Rep Name : " + salesRepName + " : " + salesRepEmail + " : " + salesRepDealerCode;
			} else if (salesRepName != null && salesRepDealerCode != null) {
				return "Sales Rep Name : " + salesRepName + " : (null) : " + salesRepDealerCode;
			} else if (salesRepEmail != null && salesRepName != null) {
				return "Sales Rep Name : " + salesRepName + " : " + salesRepEmail + " : (null)";
			} else if (salesRepEmail != null && salesRepDealerCode != null) {
				return "Sales Rep Name : (null) : " + salesRepEmail + " : " + salesRepDealerCode;
			} else if (salesRepName != null) {
				return "Sales Rep Name : " + salesRepName + " : (null) : (null)";
			} else if (salesRepEmail != null) {
				return "Sales Rep Name : (null) : " + salesRepEmail + " : (null)";
			} else if (salesRepDealerCode != null) {
				return "Sales Rep Name : (null) : (null) : " + salesRepDealerCode;
			} else {
				return "Sales Rep Name : (null) : (null) : (null)";
			}
		} else {

			if (preferenceHelper.getSalesRefCustomerName() != null && !preferenceHelper.getSalesRefCustomerName().trim().isEmpty()) {
				customerName = preferenceHelper.getSalesRefCustomerName();
			}

			if (preferenceHelper.getSalesRefCustomerEmail() != null && !preferenceHelper.getSalesRefCustomerEmail().trim().isEmpty()) {
				customerEmail = preferenceHelper.getSalesRefCustomerEmail();
			}

			if (customerName != null && customerEmail != null) {
				return "Customer : " + customerName + " : " + customerEmail + " : N/A";
			} else if (customerName != null) {
				return "Customer : " + customerName + " :(null) : N/A";
			} else if (customerEmail != null) {
				return "Customer : (null): " + customerEmail + " : N/A";
			} else {
				return "Customer : (null) : (null) : " + "N/A";
			}


		}

	}

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order. It returns null
	 * when there is none or when enumeration throws.
	 */
	private String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface networkInterface = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * The prefix check is case-sensitive. Manufacturer "maker" with model "maker m1" gives "Maker
	 * M1", while model "m1" gives "Maker m1", because only the manufacturer is capitalized then.
	 */
	private String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}


	/**
	 * Capitalizes the first letter of each whitespace-separated word, and non-letters before it
	 * don't use up the flag. For example, "2nd gen" becomes "2Nd Gen". Null or empty input is
	 * returned unchanged.
	 */
	private String capitalize(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		char[] arr = str.toCharArray();
		boolean capitalizeNext = true;
		StringBuilder phrase = new StringBuilder();
		for (char c : arr) {
			if (capitalizeNext && Character.isLetter(c)) {
				phrase.append(Character.toUpperCase(c));
				capitalizeNext = false;
				continue;
			} else if (Character.isWhitespace(c)) {
				capitalizeNext = true;
			}
			phrase.append(c);
		}

		return phrase.toString();
	}


}
