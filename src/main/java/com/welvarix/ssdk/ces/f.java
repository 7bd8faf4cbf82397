/*
 * A process-wide singleton, built through the static a(Context, …) factory. It records app and
 * device details under numeric keys through a.meta and answers numeric info queries in a(int,
 * Object). The factory resolves a context, falling back to the running Application through
 * reflection. When S.a returns a non-null Q, no instance is made. Otherwise it builds the
 * instance, loads or creates a random install id in preferences, and sets the status k to 0. The
 * later setters compare each new value with the last one, and only on a change do they record it
 * and call b0.c().
 */
package com.welvarix.ssdk.ces;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvarix.ssdk.C;
import com.welvarix.ssdk.D;
import com.welvarix.ssdk.E;
import com.welvarix.ssdk.F;
import com.welvarix.ssdk.G;
import com.welvarix.ssdk.H;
import com.welvarix.ssdk.J;
import com.welvarix.ssdk.M;
import com.welvarix.ssdk.Q;
import com.welvarix.ssdk.S;
import com.welvarix.ssdk.T;
import com.welvarix.ssdk.W;
import com.welvarix.ssdk.b0;
import com.welvarix.ssdk.r;
import com.welvarix.ssdk.y;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public class f {
  /**
   * Volatile so the factory's unlocked null check sees a fully assigned reference.
   */
  private static volatile f h;
  /**
   * Set once the context details have been recorded, so that recording runs at most once per
   * process.
   */
  private static boolean i;
  /**
   * Caller-supplied map set by a(HashMap) and serialised by query 133. Before any map is set,
   * query 133 fails inside its try and yields "{}".
   */
  private static Map j;
  // 0 after a successful init, 4 when no context is available
  private static int k = 1;
  /**
   * The Q that stopped setup, returned by f().
   */
  private static Q l;
  private int c;
  private int d_3;
  public Context a_4 = null;
  private String b = "";
  private String e = null;
  private String f = null;
  private String g = null;

  public static String b() {
    return h != null ? h.b : null;
  }

  public static String c() {
    return h != null ? h.e : null;
  }

  /**
   * Dispatches on infoCode. Unlisted codes return null. Codes 125, 128 and 202 return the initial
   * empty string, and 124 returns "[]". Code 132 only triggers a(String) and returns null.
   */
  public Object a(int infoCode, Object arg) {
    Object result = "";
    String value = null;

    if(infoCode == 123) {
      result = F.a(this.a_4);
    }
    else if(infoCode == 121) {
      // From API 24 the first entry of the user's locale list is used, and on older versions the
      // single default locale. Either way the result is a language code such as "en".
      result = (Build.VERSION.SDK_INT >= 24 ? LocaleList.getDefault().get(0) : Locale.getDefault()).getLanguage();
    }
    else if(infoCode == 122) {
      try {
        // Short, standard-time name of the default zone. It stays the empty string if the lookup
        // throws.
        value = TimeZone.getDefault().getDisplayName(false, 0);
      }
      catch(Throwable ignored) {
      }

      if(value != null) {
        result = value.trim();
      }
    }
    else if(infoCode == 126) {
      result = D.a(this.a_4);
    }
    else if(infoCode != 128) {
      if(infoCode == 120) {
        result = C.b();
      }
      else if(infoCode == 124) {
        result = "[]";
      }
      else {
        if(infoCode == 145) {
          // wifi enabled flag followed by SIM ready flag
          Context context = this.a_4;
          WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
          String state;
          // A missing wifi service counts as disabled.
          if(wifiManager != null) {
            state = "" + (wifiManager.isWifiEnabled() ? "1" : "0");
          }
          else {
            state = "0";
          }

          TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
          if(telephonyManager != null) {
            // SIM state 5 means ready. For example, wifi on with a ready SIM gives "11", and wifi
            // off with no telephony service gives "00".
            return state + (telephonyManager.getSimState() != 5 ? "0" : "1");
          }

          return state + "0";
        }

        if(infoCode == 125) {
          return result;
        }

        if(infoCode == 129) {
          return E.b(this.a_4);
        }

        if(infoCode == 141) {
          Context context = this.a_4;
          int brightness = -1;
          if(context != null) {
            try {
              // Stays -1 when there is no context, the setting is absent, or reading it throws.
              brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness", -1);
            }
            catch(Throwable ignored) {
            }
          }

          return String.valueOf(brightness);
        }

        if(infoCode == 131) {
          return b0.a();
        }

        if(infoCode == 132) {
          this.a((String) arg);
          return null;
        }

        if(infoCode == 134) {
          return H.a(this.a_4).b();
        }

        if(infoCode == 140) {
          return G.a(this.a_4).c();
        }

        if(infoCode == 144) {
          return G.a(this.a_4).b();
        }

        if(infoCode == 133) {
          try {
            JSONObject object = new JSONObject();
            // Null values become empty strings, because putting null into a JSONObject would drop
            // the key.
            for(Map.Entry entry : (Set<Map.Entry>) j.entrySet()) {
              if(entry.getValue() == null) {
                object.put((String) entry.getKey(), "");
              }
              else {
                object.put((String) entry.getKey(), entry.getValue());
              }
            }

            value = object.toString();
          }
          catch(Throwable ignored) {
          }

          return value == null ? "{}" : value.trim();
        }

        try {
          if(infoCode == 135) {
            // SHA-1 fingerprint of the signing certificate, colon separated
            byte[] signature = this.a_4.getPackageManager().getPackageInfo(this.a_4.getPackageName(), 0x40).signatures[0].toByteArray();
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            if(digest == null) {
              return null;
            }

            byte[] hash = digest.digest(signature);
            StringBuilder builder = new StringBuilder();
            for(byte hashByte : hash) {
              // ORing with 0x100 forces three hex digits, so substring(1, 3) keeps two of them
              // with any leading zero. For example, byte 0x0A gives "10a" and then "0A".
              builder.append(Integer.toHexString((hashByte & 0xFF) | 0x100).substring(1, 3).toUpperCase());
              builder.append(":");
            }

            // Drops the trailing colon. A 20-byte SHA-1 yields 20 pairs joined by 19 colons, 59
            // characters in all.
            return builder.substring(0, builder.length() - 1);
          }

          if(infoCode == 136) {
            // Raw, unhashed bytes of the first certificate.
            return this.a_4.getPackageManager().getPackageInfo(this.a_4.getPackageName(), 0x40).signatures[0].toByteArray();
          }
        }
        catch(Throwable ignored) {
          // Any failure in codes 135 or 136, such as the package lookup, returns null.
          return null;
        }

        if(infoCode == 201) {
          Context context = this.a_4;
          try {
            // The result stays the empty string when the ID can't be read.
            value = Settings.Secure.getString(context.getContentResolver(), "android_id");
          }
          catch(Throwable ignored) {
          }

          if(value != null) {
            result = value.trim();
          }

          return result;
        }

        if(infoCode == 202) {
          return result;
        }

        if(infoCode == 236) {
          // The cast runs outside the try, so a non-String arg throws ClassCastException to the
          // caller.
          String propertyName = (String) arg;
          try {
            // Reflection reaches the hidden SystemProperties.get. A failed lookup leaves null.
            value = (String) Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class).invoke(null, propertyName);
          }
          catch(Throwable ignored) {
          }

          return value;
        }

        if(infoCode == 142) {
          Context context = this.a_4;
          try {
            value = context.getPackageResourcePath();
          }
          catch(Throwable ignored) {
          }

          // Falls back to the empty string when the path can't be read.
          return value == null ? result : value.trim();
        }

        if(infoCode == 143) {
          return F.b(this.a_4);
        }

        if(infoCode == 146) {
          try {
            return r.b();
          }
          catch(Throwable ignored) {
            return null;
          }
        }

        return null;
      }
    }

    return result;
  }

  /**
   * Double-checked locking: the outer check skips the lock once the instance exists, and the inner
   * one stops two threads from both building it. It returns null, with k saying why, when no
   * context is found or S.a stops setup. Such failures leave h null, so a later call tries again.
   * Once built, later calls return the same instance and ignore all their arguments.
   */
  public static f a(Context context, String appId, int sdkFlag, int channel, int mode) {
    if(h == null) {
      synchronized(f.class) {
        if(h == null) {
          if(context == null) {
            Application application;
            try {
              // With no context given, reflection on the hidden ActivityThread.currentApplication
              // looks for the running Application.
              application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            }
            catch(Throwable ignored) {
              application = null;
            }

            context = application != null ? application.getApplicationContext() : null;
          }

          if(context == null) {
            k = 4;
            return null;
          }

          J.a = sdkFlag;

          Q result = S.a(context, "nms");
          if(result != null) {
            k = result.a;
            l = result;
            return null;
          }

          f instance = new f(context, appId);
          instance.c = channel;
          instance.d_3 = mode;
          instance.a(context);
          // Published only once set up, so a caller that skips the lock never sees it half made.
          h = instance;

          String installId = "";
          // A stored install id is reused. An empty one is replaced by a new UUID written with
          // commit, which is synchronous. If T.a returns null, a fresh UUID is used for this run
          // only, so the next launch gets a different id.
          SharedPreferences preferences = T.a(context);
          if(preferences != null) {
            installId = preferences.getString("iid", "");
          }

          if(TextUtils.isEmpty(installId)) {
            installId = UUID.randomUUID().toString();
            SharedPreferences writablePreferences = T.a(context);
            if(writablePreferences != null) {
              writablePreferences.edit().putString("iid", installId).commit();
            }
          }

          if(!TextUtils.isEmpty(installId)) {
            a.meta(104, null, installId);
          }

          y.b(context);

          // Set only after every step above has completed.
          k = 0;
          com.welvarix.ssdk.d.a(new c());
        }
      }
    }

    return h;
  }

  /**
   * Records the four configuration values, starts b0 with the app id and a d callback, then
   * schedules the CZL-L1st task. Failures after the meta calls are swallowed. The user id is not
   * stored in g here, so a later c() with the same value still records it.
   */
  public void a(String configKey, String serverKey, String region, String userId) {
    this.e = serverKey;
    this.f = region;
    a.meta(113, null, configKey);
    a.meta(112, null, region);
    a.meta(103, null, serverKey);
    a.meta(111, null, userId);

    try {
      M.b();
      b0.a(this.a_4, this.b, new d(this));
      this.a("CZL-L1st");
    }
    catch(Throwable ignored) {
    }
  }

  /**
   * Each value is read in its own try, so a failed read records an empty string instead of
   * stopping the rest. i is set only when every step completes, so a throw earlier lets a later
   * call retry.
   */
  private void a(Context context) {
    if(context == null || i) {
      return;
    }

    try {
      a.meta(101, null, "1");
      a.meta(102, null, this.b);
      a.meta(114, null, this.c);
      a.meta(105, null, "" + com.welvarix.ssdk.d.a(context));

      StringBuilder builder = new StringBuilder();
      String path = null;
      try {
        path = context.getPackageName();
      } catch (Throwable ignored) {
      }
      builder.append(path == null ? "" : path.trim());
      a.meta(106, null, builder.toString());

      builder = new StringBuilder();
      path = null;
      try {
        path = context.getFilesDir().getAbsolutePath();
      } catch (Throwable ignored) {
      }
      builder.append(path == null ? "" : path.trim());
      a.meta(107, null, builder.toString());

      builder = new StringBuilder();
      path = null;
      try {
        path = context.getApplicationInfo().sourceDir;
      } catch (Throwable ignored) {
      }
      builder.append(path == null ? "" : path.trim());
      a.meta(108, null, builder.toString());

      builder = new StringBuilder();
      path = null;
      try {
        path = Environment.getExternalStorageDirectory().getAbsolutePath();
      } catch (Throwable ignored) {
      }
      builder.append(path == null ? "" : path.trim());
      a.meta(109, null, builder.toString());

      builder = new StringBuilder();
      path = null;
      try {
        path = Environment.getDataDirectory().getPath();
      } catch (Throwable ignored) {
      }
      builder.append(path == null ? "" : path.trim());
      a.meta(110, null, builder.toString());

      i = true;
    } catch (Throwable ignored) {
    }
  }

  /**
   * For CZL-L1st, a g task is posted to W's handler 10,000 ms later, or skipped if there is no
   * handler. Every task name then queues an e task and calls y.a().
   */
  public void a(String taskName) {
    try {
      if("CZL-L1st".equals(taskName)) {
        Handler handler = W.a().c();
        if(handler != null) {
          handler.postDelayed(new g(this.a_4, taskName), 10000L);
        }
      }

      com.welvarix.ssdk.d.a(new e(this));
      y.a();
    }
    catch(Throwable ignored) {
    }
  }

  private f(Context context, String appId) {
    this.a_4 = context;
    this.b = appId;
  }

  public static int d() {
    return k;
  }

  public static f e() {
    return h;
  }

  public static Q f() {
    return l;
  }

  public void a() {
    com.welvarix.ssdk.d.a(new e(this));
  }

  /**
   * A null map keeps the previous one. The map is stored as given, so later changes made by the
   * caller show up in query 133.
   */
  public void a(HashMap params) {
    if(params == null) {
      return;
    }

    j = params;
  }

  /**
   * Empty or unchanged keys are ignored, so b0.c() runs only on a real change. It is synchronized
   * with c and d, so their updates don't interleave.
   */
  public synchronized void b(String serverKey) {
    if(TextUtils.isEmpty(serverKey) || serverKey.equals(this.e)) {
      return;
    }

    a.meta(103, null, serverKey);
    b0.c();
    this.e = serverKey;
  }

  /**
   * Compares with the last user id set here. a(String, String, String, String) doesn't update that
   * value.
   */
  public synchronized void c(String userId) {
    if(TextUtils.isEmpty(userId) || userId.equals(this.g)) {
      return;
    }

    a.meta(111, null, userId);
    this.g = userId;
    b0.c();
  }

  /**
   * Compares with the region last stored, whether by this method or by a(String, String, String,
   * String).
   */
  public synchronized void d(String region) {
    if(TextUtils.isEmpty(region) || region.equals(this.f)) {
      return;
    }

    a.meta(112, null, region);
    this.f = region;
    b0.c();
  }
}
