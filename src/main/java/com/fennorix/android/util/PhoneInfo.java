/*
 * Builds a device identifier by trying the IMEI, then the SIM serial number, then the Wi-Fi MAC
 * address, and reads wlan0 directly when Wi-Fi reports the placeholder address. A later source is
 * tried only while Util.isEmpty accepts the current result. Every failure is caught and printed,
 * so the result may be null or empty.
 */
package com.fennorix.android.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 获取唯一码
 */
public class PhoneInfo {

	/**
	 * 获取设备的唯一标识
	 * 
	 * @return
	 */
	public static String getDeviceUniqueId(Context context) {

		String diviceId = null;
		TelephonyManager tm = null;

		// imei码
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// A null TelephonyManager or a missing permission throws here; the catch leaves the id
			// null so the next source is tried.
			diviceId = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace(); // 暂不处理
		}
		// SIM卡序列号
		if (Util.isEmpty(diviceId)) {
			try {
				diviceId = tm.getSimSerialNumber();
			} catch (Exception e) {
				e.printStackTrace(); // 暂不处理
			}
		}
		// mac地址
		if (Util.isEmpty(diviceId)) {
			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				diviceId = wifiInfo.getMacAddress();
				// 拿到的是默认地址时，改为从网络接口读取
				if (diviceId.equals("02:00:00:00:00:00")) {
					diviceId = getWlanMacAddress();
				}
			} catch (Exception e) {
				e.printStackTrace(); // 暂不处理
			}
		}
		return diviceId;
	}

	/**
	 * 通过 wlan0 网络接口获取 Mac 地址
	 * 
	 * @return
	 */
	private static String getWlanMacAddress() {
		// This value is kept when no interface is named wlan0 or enumeration throws; an empty
		// string is returned when wlan0 has no hardware address.
		String mac = "02:00:00:00:00:00";
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// Each byte becomes two uppercase hex digits plus a colon, so bytes 0x00,
					// 0x1A, 0xAB give "00:1A:AB:" before the trailing colon is removed.
					res1.append(String.format("%02X:", b));
				}

				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				mac = res1.toString();
				break;
			}

		} catch (Exception e) {
		}
		return mac;
	}

}
