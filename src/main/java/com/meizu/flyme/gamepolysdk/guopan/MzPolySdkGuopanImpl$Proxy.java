/*
 * Wraps the channel implementation so that each overridden entry point first writes an info log
 * line "call <method>" under the tag LogProcessor, then passes the same arguments to the
 * superclass and returns its result unchanged where there is one. It adds no state and changes
 * neither call order nor threading, so the log lines show the order in which the host drives init,
 * login, pay, role data and the activity lifecycle.
 */
package com.meizu.flyme.gamepolysdk.guopan;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.meizu.flyme.gamepolysdk.MzPolySdk;
import com.meizu.flyme.gamepolysdk.dataitem.BuyInfo;
import com.meizu.flyme.gamepolysdk.dataitem.GameRole;

/**
 * Being final and adding no fields, it can be used anywhere MzPolySdkGuopanImpl is expected;
 * methods it does not override, such as respPolyCreateOrder, onActivityConfigurationChanged and
 * the two-argument setGameRoleData, run without a log line.
 */
public final class MzPolySdkGuopanImpl$Proxy extends MzPolySdkGuopanImpl
{

  public void checkUpgrade(Activity activity)
  {
    Log.i("LogProcessor", "call checkUpgrade");
    super.checkUpgrade(activity);
  }

  public void innerInit(Activity activity, MzPolySdk.InitCallback initcallback)
  {
    Log.i("LogProcessor", "call innerInit");
    super.innerInit(activity, initcallback);
  }

  public void innerDestory(Activity activity, MzPolySdk.DestoryCallback destorycallback)
  {
    Log.i("LogProcessor", "call innerDestory");
    super.innerDestory(activity, destorycallback);
  }

  public void login(Activity activity, MzPolySdk.LoginCallback logincallback)
  {
    Log.i("LogProcessor", "call login");
    super.login(activity, logincallback);
  }

  public void logout(Activity activity)
  {
    Log.i("LogProcessor", "call logout");
    super.logout(activity);
  }

  public void pay(Activity activity, BuyInfo buyinfo, MzPolySdk.PayCallback paycallback)
  {
    Log.i("LogProcessor", "call pay");
    super.pay(activity, buyinfo, paycallback);
  }

  public void onActivityBackPress(Activity activity)
  {
    Log.i("LogProcessor", "call onActivityBackPress");
    super.onActivityBackPress(activity);
  }

  public void onActivityDestory(Activity activity)
  {
    Log.i("LogProcessor", "call onActivityDestory");
    super.onActivityDestory(activity);
  }

  public void onActivityNewIntent(Intent intent)
  {
    Log.i("LogProcessor", "call onActivityNewIntent");
    super.onActivityNewIntent(intent);
  }

  public void onActivityPause(Activity activity)
  {
    Log.i("LogProcessor", "call onActivityPause");
    super.onActivityPause(activity);
  }

  public void onActivityRestart(Activity activity)
  {
    Log.i("LogProcessor", "call onActivityRestart");
    super.onActivityRestart(activity);
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent)
  {
    Log.i("LogProcessor", "call onActivityResult");
    super.onActivityResult(activity, requestCode, resultCode, intent);
  }

  public void onActivityResume(Activity activity)
  {
    Log.i("LogProcessor", "call onActivityResume");
    super.onActivityResume(activity);
  }

  public void onActivityStart(Activity activity)
  {
    Log.i("LogProcessor", "call onActivityStart");
    super.onActivityStart(activity);
  }

  public void onActivityStop(Activity activity)
  {
    Log.i("LogProcessor", "call onActivityStop");
    super.onActivityStop(activity);
  }

  /**
   * Only the three-argument overload is logged here; it is the one that uploads player info, while
   * the two-argument form, which only stores the role, reaches the superclass unlogged.
   */
  public void setGameRoleData(GameRole gamerole, Activity activity, MzPolySdk.Action action)
  {
    Log.i("LogProcessor", "call setGameRoleData");
    super.setGameRoleData(gamerole, activity, action);
  }

  public void callChannelFunction(Activity activity, int funcType)
  {
    // Only the two-argument overload is wrapped; the four-argument form that takes a String param
    // and an ExtCallBack is not logged.
    Log.i("LogProcessor", "call callChannelFunction");
    super.callChannelFunction(activity, funcType);
  }

  public boolean isChannelFunctionSupported(int funcType)
  {
    Log.i("LogProcessor", "call isChannelFunctionSupported");
    // The log line is written before the check, so it appears for every queried funcType, whether
    // or not that type is supported.
    return super.isChannelFunctionSupported(funcType);
  }
}
