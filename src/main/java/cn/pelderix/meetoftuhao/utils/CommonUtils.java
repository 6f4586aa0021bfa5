/*
 * Static helpers for an Android app: regex checks on phone numbers, email and free text, number
 * and date formatting, view margins and unit conversion, device state queries (storage, keyguard,
 * top activity, local IP), and amount checks against the user held in MyApplication.currentUser.
 * The two fling-stopping methods share scrollerField and scrollerMethod, but each resolves both
 * again by reflection on every call, so neither depends on the other having run. lastClickTime
 * gives every caller of isDebounceOver one shared debounce window. Patterns, suffixes and service
 * names come from StringCrypt.decrypt on each call.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
	/**
	 * Filled by whichever fling-stopping method ran last; a null method after a failed lookup
	 * tells that method to skip the stop step.
	 */
	private static Method scrollerMethod = null;
	private static Field scrollerField = null;

	/**
	 * The pattern is compiled on every call, and matches() requires the whole number to fit, not
	 * just a substring.
	 */
	public static boolean isMobileNumber(String number) {
		Pattern pattern = Pattern.compile(StringCrypt.decrypt(""));
		Matcher matcher = pattern.matcher(number);
		return matcher.matches();
	}

	public static boolean isEmailAddress(String email) {
		Pattern pattern = Pattern.compile(StringCrypt.decrypt(""));
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				StringCrypt.decrypt(""));
	}

	/**
	 * One trailing character is dropped from each input when it carries an accepted suffix. The
	 * comparison below uses the trimmed signature and the trimmed address2 before address2 is cut
	 * to 4 characters. For example, with no suffix or prefix match, "ABCD" and "ABCDEF" differ, so
	 * the result is "ABCD" + "ABCD" = "ABCDABCD". If they were equal, only the cut address2 would
	 * be returned.
	 */
	public static String normalizeAddress(String signature, String address2) {
		if (signature.endsWith(StringCrypt.decrypt(""))|| signature.endsWith(StringCrypt.decrypt(""))) {
			signature = signature.substring(0, signature.length() - 1);
		}
		if (signature.startsWith(StringCrypt.decrypt(""))|| signature.startsWith(StringCrypt.decrypt(""))||
				signature.startsWith(StringCrypt.decrypt(""))||
				signature.startsWith(StringCrypt.decrypt(""))) {
			// substring throws StringIndexOutOfBoundsException if signature is shorter than the 2
			// or 3 characters kept.
			signature = signature.substring(0, 2);
		} else if (signature.startsWith(StringCrypt.decrypt(""))) {
			signature = signature.substring(0, 3);
		}
		if (address2.endsWith(StringCrypt.decrypt(""))) {
			address2 = address2.substring(0, address2.length() - 1);
		}
		if (signature.equals(address2)) {
			if (address2.length() > 4) {
				address2 = address2.substring(0, 4);
			}
		} else {
			if (address2.length() > 4) {
				address2 = address2.substring(0, 4);
			}
			address2 = signature + address2;
		}
		return address2;

	}

	/**
	 * Reads a private field of AbsListView by name, looks up a no-argument method declared on that
	 * field's type, and invokes it on the field's value in listview. Any lookup failure clears
	 * scrollerMethod, and any invocation failure is swallowed, so the call does nothing where the
	 * platform class lacks these members.
	 */
	public static void stopListViewFling(ListView listview) {

		try {
			scrollerField = AbsListView.class
					.getDeclaredField(StringCrypt.decrypt(""));
			scrollerField.setAccessible(true);
			scrollerMethod = scrollerField.getType().getDeclaredMethod(StringCrypt.decrypt(""));
			scrollerMethod.setAccessible(true);
		} catch (Exception e) {
			scrollerMethod = null;
		}

		if (scrollerMethod != null) {
			try {
				Object[] objects = new Object[] {};
				// A null field value makes invoke throw, and the empty catch below absorbs it.
				Object FlingRunnable = scrollerField.get(listview);
				scrollerMethod.invoke(FlingRunnable, objects);
			}  catch (Exception e) {
			}
		}
	}

	/**
	 * Same reflection path as stopListViewFling, but against PLA_AbsListView. A View that is not a
	 * PLA_AbsListView makes the field read throw, and that exception is ignored.
	 */
	public static void stopPlaListViewFling(View listview) {

		try {
			scrollerField = PLA_AbsListView.class
					.getDeclaredField(StringCrypt.decrypt(""));
			scrollerField.setAccessible(true);
			scrollerMethod = scrollerField.getType().getDeclaredMethod(StringCrypt.decrypt(""));
			scrollerMethod.setAccessible(true);
		} catch (Exception e) {
			scrollerMethod = null;
		}

		if (scrollerMethod != null) {
			try {
				Object[] objects = new Object[] {};
				Object FlingRunnable = scrollerField.get(listview);
				scrollerMethod.invoke(FlingRunnable, objects);
			} catch (Exception e) {
			}
		}
	}
	static long lastClickTime = 0;
	/**
	 * Returns true and restarts the window only when more than debounceTime ms have passed since
	 * the last accepted call. For example, with a window of 500 and the last acceptance at 1000, a
	 * call at 1400 returns false and leaves lastClickTime alone, while a call at 1600 returns
	 * true. Math.abs also lets a backward clock jump larger than the window pass.
	 */
	public static Boolean isDebounceOver(long debounceTime){
		Boolean billB = false;
        long timdTemp = System.currentTimeMillis();
        if(Math.abs(timdTemp - lastClickTime) > debounceTime) {
        	billB = true;
        	lastClickTime = timdTemp;
        }
		return billB;
	}

	/**
	 * The first pattern's matches are deleted before the second pass runs, so the space
	 * replacement only sees the already-stripped text.
	 */
	public static String removeSpecialChars(String input) {
		Pattern p = Pattern.compile(StringCrypt.decrypt(""));
		Matcher m = p.matcher(input);
		String afterreplaceString = m.replaceAll("");
		afterreplaceString = afterreplaceString.replaceAll(StringCrypt.decrypt(""), " ");
		return afterreplaceString;
	}

	/**
	 * Whole values print without a fraction, for example 12.0 becomes "12". Other values are
	 * rounded to 2 places from their exact binary value, so 3.14159 becomes "3.14" but 2.675
	 * becomes "2.67". Values beyond the long range that are whole saturate in the cast.
	 */
	public static String formatDecimal(double data) {
		// Only NaN is unequal to itself, so NaN is formatted as "0".
		if(data!=data){
			data=0;
		}
		if (data % 1.0 == 0) {
			return String.valueOf((long) data);
		} else {
			BigDecimal bd = new BigDecimal(data);
			// Mode 4 is BigDecimal.ROUND_HALF_UP. doubleValue drops trailing zeros, so 2.50 prints
			// as "2.5".
			bd = bd.setScale(2, 4);
			return String.valueOf(bd.doubleValue());
		}
	}

	public static String validatePrefix(String prefix) {
		// Null, empty, or lacking both accepted prefixes all yield the same default; anything else
		// is returned unchanged.
		if(TextUtils.isEmpty(prefix) || (!prefix.startsWith(StringCrypt.decrypt("")) && !prefix.startsWith(StringCrypt.decrypt("")))){
			prefix = StringCrypt.decrypt("");
		}
		return prefix;
	}

	public static void setViewMargins(View v, int l, int t, int r, int b) {
		// Margins are edited in place, which does not trigger a relayout by itself, hence
		// requestLayout. Views whose params lack margins are left untouched.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l,
					t, r, b);
			v.requestLayout();
		}
	}

	public static String getTopActivityName(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(StringCrypt.decrypt(""));
		// An empty task list makes get(0) throw IndexOutOfBoundsException.
		RunningTaskInfo ti = am.getRunningTasks(1).get(0);
		ComponentName componentName = ti.topActivity;
		String nowName = componentName.getClassName();
		return nowName;
	}

	public static boolean isKeyguardLocked(Context ctx) {
		return ((KeyguardManager) ctx.getSystemService(StringCrypt.decrypt(""))).inKeyguardRestrictedInputMode();
	}

	@SuppressWarnings("deprecation")
	public static boolean isSameDay(Date date1, Date date2) {
		if (date1 != null && date2 != null) {
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date2);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(date1);
			boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
			boolean isSameMonth = cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
			boolean isSameDate = cal1.get(Calendar.DAY_OF_MONTH)== cal2.get(Calendar.DAY_OF_MONTH);

			if (isSameYear && isSameMonth && isSameDate) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	public static Date parseDate(String time, String type) {
		if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(type)) {
			// A parse failure is printed and yields null, like empty input does. An invalid
			// pattern in type throws IllegalArgumentException, which is not caught.
			SimpleDateFormat sdf = new SimpleDateFormat(type);
			Date date = null;
			try {
				date = sdf.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return date;
		}
		return null;
	}

	/**
	 * Negative, zero or positive as oldTime falls before, on, or after newTime, compared by
	 * millisecond instant.
	 */
	public static int compareDates(Date oldTime, Date newTime) {
		Calendar oldCalendar = Calendar.getInstance();
		oldCalendar.setTime(oldTime);

		Calendar newCalendar = Calendar.getInstance();
		newCalendar.setTime(newTime);

		return oldCalendar.compareTo(newCalendar);
	}

	public static boolean isJsonValid(String payload) {
		boolean isValidJson = false;
		try {
			// Guarantees the constructor receives a string; an empty one fails parsing and gives
			// false. Only a JSON object passes, so a top-level array also fails.
			if (TextUtils.isEmpty(payload)) {
				payload = "";
			}
			new JSONObject(payload);
			isValidJson = true;
		} catch (JSONException ex) {
		}
		return isValidJson;
	}

	public static String getFormattedString(Context ctx, Object[] args, int resId) {
		Resources resources = ctx.getResources();
		// Each element of args fills one format specifier of the resource string, in the default
		// locale.
		return String.format(resources.getString(resId), args);
	}

	/**
	 * The cast applies before the multiplication, so the value is truncated first. For example,
	 * 12.7 gives 12 * 10 = 120. With a balance of 95.5 (truncated to 95), 95 < 120, so the else
	 * branch returns 95 / 10 = 9. With a balance of 200, it returns 120 / 10 = 12. A null value, a
	 * null currentUser or a null balance throws here.
	 */
	public static long clampToLimit(Double value) {
	    long cap = (long) Double.parseDouble(formatDecimal(value)) * 10;
	    long balance = (long) Double.parseDouble(formatDecimal(MyApplication.currentUser.getBalance()));
	    if (balance >= cap) {
	        return cap / 10;
	    } else {
	        // balance / 10 is integer division, so floor and reformatting leave the quotient
	        // unchanged.
	        return Long.parseLong(formatDecimal(Math.floor(Double.parseDouble("" + (balance / 10)))));
	    }
	}

	public static boolean exceedsLowerBound(double amount) {
	    double lowerBound = MyApplication.currentUser.getLowerBound() != null
	        ? MyApplication.currentUser.getLowerBound()
	        : 0;
	    // NaN counts as 0 and a missing bound as 0. The check is strict: with a bound of 10, an
	    // amount of 10 gives false and 10.01 gives true.
	    return Double.compare((Double.isNaN(amount) ? 0 : amount), lowerBound) > 0;
	}

	public static boolean exceedsUpperBound(double amount) {
	    double upperBound = MyApplication.currentUser.getBalance() != null
	        ? MyApplication.currentUser.getBalance()
	        : 0;
	    // Same strict rule against the balance: with a balance of 50, an amount of 50 gives false
	    // and 60 gives true.
	    return Double.compare((Double.isNaN(amount) ? 0 : amount), upperBound) > 0;
	}

	public static String getLocalIpAddress(Context ctx) {
	    ConnectivityManager cm = (ConnectivityManager) ctx
	        .getSystemService(StringCrypt.decrypt(""));
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    // Other connected network types fall through to the empty result, as does any exception
	    // below.
	    if (info == null || !info.isConnected()) {
	        return "";
	    }
	    try {
	        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
	            // 使用移动网络
	            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
	            while (nis.hasMoreElements()) {
	                NetworkInterface ni = nis.nextElement();
	                Enumeration<InetAddress> addrs = ni.getInetAddresses();
	                while (addrs.hasMoreElements()) {
	                    InetAddress addr = addrs.nextElement();
	                    // Returns the first non-loopback IPv4 address in interface enumeration
	                    // order, which need not belong to the cellular interface.
	                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
	                        return addr.getHostAddress();
	                    }
	                }
	            }
	        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
	            // 使用wifi网络
	            WifiManager wifiManager = (WifiManager) ctx
	                .getSystemService(StringCrypt.decrypt(""));
	            WifiInfo wi = wifiManager.getConnectionInfo();
	            int ipAddress = wi.getIpAddress();
	            return intToIp(ipAddress);
	        }
	    } catch (SocketException e) {
	    } catch (Exception e) {
	    }
	    return "";
	}

	/**
	 * WifiInfo stores the address low byte first, so the low byte is the first octet: 0x0101A8C0
	 * gives 192, 168, 1, 1 in that order. Masking with 0xFF removes the sign bits that >> copies
	 * in for the top byte.
	 */
	private static String intToIp(int i) {
	    StringBuilder sb = new StringBuilder();
	    sb.append(i & 0xFF).append(StringCrypt.decrypt("")).append((i >> 8) & 0xFF)
	        .append(StringCrypt.decrypt("")).append((i >> 16) & 0xFF)
	        .append(StringCrypt.decrypt("")).append((i >> 24) & 0xFF);
	    return sb.toString();
	}

	public static int dpToPx(Context ctx, float dp) {
	    DisplayMetrics displayMetrics = ctx.getResources()
	        .getDisplayMetrics();
	    // Adding 0.5 before truncation rounds non-negative results to the nearest pixel: 5dp at
	    // density 1.5 gives 7.5 + 0.5, which becomes 8.
	    int px = (int) (dp * displayMetrics.density + 0.5f);
	    return px;
	}

	public static int spToPx(Context ctx, float sp) {
	    DisplayMetrics displayMetrics = ctx.getResources()
	        .getDisplayMetrics();
	    // scaledDensity includes the user's font scale, so results grow with the system text size,
	    // unlike dpToPx.
	    int px = (int) (sp * displayMetrics.scaledDensity + 0.5f);
	    return px;
	}

}
