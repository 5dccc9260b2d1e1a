package app.feed.inject.session;

import app.camera.main.core.repository.PreferenceRepository;
import app.camera.main.core.repository.UserRepository;

import g.b_2;

import k.b.a_2;

/**
 * Fills userRepo and preferenceRepo on an existing ProfileDetailPresenter. The fields are assigned
 * directly, so they must stay visible to this package.
 */
public final class SessionRequestInjector implements b_2<ProfileDetailPresenter> {
  public final a_2<UserRepository> sessionProvider;

  public final a_2<PreferenceRepository> preferenceProvider;

  public SessionRequestInjector(a_2<UserRepository> sessionProvider, a_2<PreferenceRepository> preferenceProvider) {
    this.sessionProvider = sessionProvider;
    this.preferenceProvider = preferenceProvider;
  }

  public static b_2<ProfileDetailPresenter> create(a_2<UserRepository> sessionProvider, a_2<PreferenceRepository> preferenceProvider) {
    return new SessionRequestInjector(sessionProvider, preferenceProvider);
  }

  @Override
  public void injectMembers(ProfileDetailPresenter instance) {
    // A null instance fails here, before either provider's get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userRepo = sessionProvider.get();
    instance.preferenceRepo = preferenceProvider.get();
  }
}
