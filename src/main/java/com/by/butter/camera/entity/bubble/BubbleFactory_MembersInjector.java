/*
 * Supplies a BubbleFactory with its asset repository: create wraps a provider, and injectMembers
 * fills the factory's assetRepo field from it.
 */
package com.by.butter.camera.entity.bubble;

import app.shared.common.core.asset.AssetRepository;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class BubbleFactory_MembersInjector implements MembersInjector<BubbleFactory> {
  public final Provider<AssetRepository> assetRepoProvider;

  public BubbleFactory_MembersInjector(Provider<AssetRepository> assetRepoProvider) {
    this.assetRepoProvider = assetRepoProvider;
  }

  public static MembersInjector<BubbleFactory> create(Provider<AssetRepository> assetRepoProvider) {
    return new BubbleFactory_MembersInjector(assetRepoProvider);
  }

  @Override
  public void injectMembers(BubbleFactory instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on each injection, so each instance receives whatever the provider yields at that
    // moment.
    instance.assetRepo = assetRepoProvider.get();
  }
}
