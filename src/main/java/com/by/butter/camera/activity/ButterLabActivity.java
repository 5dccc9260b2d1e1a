/*
 * Shows a ButterLabFragment in the R.id.content container of its own layout.
 * executePendingTransactions runs the add synchronously before onCreate returns, instead of on a
 * later main-thread pass.
 */
package com.by.butter.camera.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.activity.BaseActivity;
import app.base.ButterLabFragment;

import com.by.butter.camera.R;

public class ButterLabActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_butter_lab);
    final FragmentManager manager = getSupportFragmentManager();
    final FragmentTransaction transaction = manager.beginTransaction();
    transaction.add(R.id.content, new ButterLabFragment());
    transaction.commit();
    manager.executePendingTransactions();
  }

}
