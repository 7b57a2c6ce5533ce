/*
 * Holds process-wide state for device identifier retrieval in static fields: cached identifier
 * strings, an initialized flag, a lock object, a supplier, three observers, an application Context
 * and a Handler with its HandlerThread. All behaviour sits in native methods, and the private
 * constructor keeps object creation inside the class.
 */
package com.bun.miitmdid.supplier.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

// The method bodies live in the native library.
public class MiitManager
{
	/**
	 * This starts null and is the only instance slot, since no code outside the class can call the
	 * constructor.
	 */
	private static MiitManager instance = null;

	private static String oaidValue;
	private static String vaidValue;
	private static String aaidValue;
	private static String udidValue;
	private static boolean initialized = false;

	/**
	 * The lock is static, so it is one monitor shared by the whole class rather than one per
	 * instance.
	 */
	private static Object lock = new Object();

	private static DeviceIdSupplier supplier;

	private static IdObserver oaidListener;
	private static IdObserver vaidListener;
	private static IdObserver udidListener;

	private static Context appContext;
	private static Handler handler;
	private static HandlerThread handlerThread;

	private MiitManager()
	{
	}

	public static native MiitManager a(Context context);

	public static native void c();

	public native void a(int ret, String oaid);

	private native void b(int ret, String oaid);

	private static native void a(Context context, int ret, String oaid);

	public static native String a(String property, String defValue);

	private static native void f();

	public native String a(String name);

	public native String b(String key);

	public native String b();

	public native boolean a();
}
