/*
 * Tells Moxy which view state provider serves each presenter class and which presenter binders
 * serve each view class, and hands out one shared instance per strategy class. The two maps are
 * filled once, when the companion is first initialized, so every provider and binder object is
 * built up front and reused by every lookup after that. Lookups match the exact class given, never
 * a superclass or subclass. Strategies are built on demand by reflection and cached under a lock,
 * and that cache is the only state here that changes after start-up.
 */
package com.arellomobile.mvp

import thousand.group.azimutgascourier.views.auth.presenters.activity.AuthActivity
import thousand.group.azimutgascourier.views.auth.presenters.activity.`AuthActivity$$PresentersBinder`
import thousand.group.azimutgascourier.views.auth.presenters.activity.AuthPresenter
import thousand.group.azimutgascourier.views.auth.presenters.activity.`AuthPresenter$$ViewStateProvider`
import thousand.group.azimutgascourier.views.auth.presenters.login.LoginFragment
import thousand.group.azimutgascourier.views.auth.presenters.login.`LoginFragment$$PresentersBinder`
import thousand.group.azimutgascourier.views.auth.presenters.login.LoginPresenter
import thousand.group.azimutgascourier.views.auth.presenters.login.`LoginPresenter$$ViewStateProvider`
import thousand.group.azimutgascourier.views.common.presenters.photo_select.PhotoSelectDialogFragment
import thousand.group.azimutgascourier.views.common.presenters.photo_select.`PhotoSelectDialogFragment$$PresentersBinder`
import thousand.group.azimutgascourier.views.common.presenters.photo_select.PhotoSelectPresenter
import thousand.group.azimutgascourier.views.common.presenters.photo_select.`PhotoSelectPresenter$$ViewStateProvider`
import thousand.group.azimutgascourier.views.main.presenters.activity.MainActivity
import thousand.group.azimutgascourier.views.main.presenters.activity.`MainActivity$$PresentersBinder`
import thousand.group.azimutgascourier.views.main.presenters.activity.MainPresenter
import thousand.group.azimutgascourier.views.main.presenters.activity.`MainPresenter$$ViewStateProvider`
import thousand.group.azimutgascourier.views.main.presenters.cities.CityFragment
import thousand.group.azimutgascourier.views.main.presenters.cities.`CityFragment$$PresentersBinder`
import thousand.group.azimutgascourier.views.main.presenters.cities.CityPresenter
import thousand.group.azimutgascourier.views.main.presenters.cities.`CityPresenter$$ViewStateProvider`
import thousand.group.azimutgascourier.views.main.presenters.comments.CommentsFragment
import thousand.group.azimutgascourier.views.main.presenters.comments.`CommentsFragment$$PresentersBinder`
import thousand.group.azimutgascourier.views.main.presenters.comments.CommentsPresenter
import thousand.group.azimutgascourier.views.main.presenters.comments.`CommentsPresenter$$ViewStateProvider`
import thousand.group.azimutgascourier.views.main.presenters.history.HistoryFragment
import thousand.group.azimutgascourier.views.main.presenters.history.`HistoryFragment$$PresentersBinder`
import thousand.group.azimutgascourier.views.main.presenters.history.HistoryPresenter
import thousand.group.azimutgascourier.views.main.presenters.history.`HistoryPresenter$$ViewStateProvider`
import thousand.group.azimutgascourier.views.main.presenters.history_detail.HistoryDetailFragment
import thousand.group.azimutgascourier.views.main.presenters.history_detail.`HistoryDetailFragment$$PresentersBinder`
import thousand.group.azimutgascourier.views.main.presenters.history_detail.HistoryDetailPresenter
import thousand.group.azimutgascourier.views.main.presenters.history_detail.`HistoryDetailPresenter$$ViewStateProvider`
import thousand.group.azimutgascourier.views.main.presenters.history_map.HistoryMapFragment
import thousand.group.azimutgascourier.views.main.presenters.history_map.`HistoryMapFragment$$PresentersBinder`
import thousand.group.azimutgascourier.views.main.presenters.history_map.HistoryMapPresenter
import thousand.group.azimutgascourier.views.main.presenters.history_map.`HistoryMapPresenter$$ViewStateProvider`
import thousand.group.azimutgascourier.views.main.presenters.lang.LangFragment
import thousand.group.azimutgascourier.views.main.presenters.lang.`LangFragment$$PresentersBinder`
import thousand.group.azimutgascourier.views.main.presenters.lang.LangPresenter
import thousand.group.azimutgascourier.views.main.presenters.lang.`LangPresenter$$ViewStateProvider`
import thousand.group.azimutgascourier.views.main.presenters.profile.ProfileFragment
import thousand.group.azimutgascourier.views.main.presenters.profile.`ProfileFragment$$PresentersBinder`
import thousand.group.azimutgascourier.views.main.presenters.profile.ProfilePresenter
import thousand.group.azimutgascourier.views.main.presenters.profile.`ProfilePresenter$$ViewStateProvider`
import thousand.group.azimutgascourier.views.main.presenters.profile_edit.ProfileEditFragment
import thousand.group.azimutgascourier.views.main.presenters.profile_edit.`ProfileEditFragment$$PresentersBinder`
import thousand.group.azimutgascourier.views.main.presenters.profile_edit.ProfileEditPresenter
import thousand.group.azimutgascourier.views.main.presenters.profile_edit.`ProfileEditPresenter$$ViewStateProvider`

/**
 * Moxy looks everything up here: MvpPresenter takes its view state from the presenter's provider,
 * MvpProcessor takes a view's presenter binders (walking up its superclasses until one is found),
 * and ViewCommands takes the strategy of each command. MvpProcessor creates one instance to check
 * that this class exists, so it keeps a public no-arg constructor; the lookups are static.
 */
class MoxyReflector {

    companion object {

        /**
         * Twelve presenters, each with one provider object kept for as long as the class stays
         * loaded. A presenter class missing from this map gets null from getViewState, so a new
         * presenter with a view state needs its pair added here. With mapOf, a class listed twice
         * would keep only its last provider.
         */
        private val viewStateProviders: Map<Class<*>, ViewStateProvider> = mapOf(
            AuthPresenter::class.java to `AuthPresenter$$ViewStateProvider`(),
            LoginPresenter::class.java to `LoginPresenter$$ViewStateProvider`(),
            PhotoSelectPresenter::class.java to `PhotoSelectPresenter$$ViewStateProvider`(),
            MainPresenter::class.java to `MainPresenter$$ViewStateProvider`(),
            HistoryPresenter::class.java to `HistoryPresenter$$ViewStateProvider`(),
            HistoryDetailPresenter::class.java to `HistoryDetailPresenter$$ViewStateProvider`(),
            HistoryMapPresenter::class.java to `HistoryMapPresenter$$ViewStateProvider`(),
            ProfilePresenter::class.java to `ProfilePresenter$$ViewStateProvider`(),
            ProfileEditPresenter::class.java to `ProfileEditPresenter$$ViewStateProvider`(),
            CommentsPresenter::class.java to `CommentsPresenter$$ViewStateProvider`(),
            CityPresenter::class.java to `CityPresenter$$ViewStateProvider`(),
            LangPresenter::class.java to `LangPresenter$$ViewStateProvider`()
        )

        /**
         * Each of the twelve view classes maps to a one-element list, and since the list is built
         * once here, the same binder object serves every instance of that view. A view class left
         * out makes getPresenterBinders return null for it.
         */
        private val presenterBinders: Map<Class<*>, List<Any>> = mapOf(
            AuthActivity::class.java to listOf<Any>(`AuthActivity$$PresentersBinder`()),
            LoginFragment::class.java to listOf<Any>(`LoginFragment$$PresentersBinder`()),
            PhotoSelectDialogFragment::class.java to listOf<Any>(`PhotoSelectDialogFragment$$PresentersBinder`()),
            MainActivity::class.java to listOf<Any>(`MainActivity$$PresentersBinder`()),
            HistoryFragment::class.java to listOf<Any>(`HistoryFragment$$PresentersBinder`()),
            HistoryDetailFragment::class.java to listOf<Any>(`HistoryDetailFragment$$PresentersBinder`()),
            HistoryMapFragment::class.java to listOf<Any>(`HistoryMapFragment$$PresentersBinder`()),
            ProfileFragment::class.java to listOf<Any>(`ProfileFragment$$PresentersBinder`()),
            ProfileEditFragment::class.java to listOf<Any>(`ProfileEditFragment$$PresentersBinder`()),
            CommentsFragment::class.java to listOf<Any>(`CommentsFragment$$PresentersBinder`()),
            CityFragment::class.java to listOf<Any>(`CityFragment$$PresentersBinder`()),
            LangFragment::class.java to listOf<Any>(`LangFragment$$PresentersBinder`())
        )

        /**
         * One instance per strategy class, made the first time a command asks for it.
         */
        private val strategies: MutableMap<Class<*>, Any> = HashMap()

        /**
         * A new view state for each call, or null for a presenter with no provider.
         */
        @JvmStatic
        fun getViewState(presenterClass: Class<*>): Any? {
            // Map.get compares Class objects by equality, so a subclass of a listed presenter
            // finds nothing. The safe call turns a missing entry into null, and the provider's
            // viewState getter runs only on a hit.
            return viewStateProviders[presenterClass]?.viewState
        }

        /**
         * Null (not an empty list) for a class with no binders, so that MvpProcessor goes on to
         * the superclass.
         */
        @JvmStatic
        fun getPresenterBinders(delegated: Class<*>): List<Any>? {
            // Returns the map's own read-only list, which is the same object on every call for the
            // same class.
            return presenterBinders[delegated]
        }

        /**
         * The result is never null despite the Any? type, because getOrPut returns either the
         * stored value or the one just made. A class without an accessible no-argument constructor
         * makes newInstance throw. getOrPut stores nothing when its block throws, so the next call
         * for that class tries again.
         */
        @JvmStatic
        fun getStrategy(strategyClass: Class<*>): Any? {
            // Locks on the map itself because HashMap is not thread-safe, and two threads asking
            // for the same class at once could otherwise each build and store their own instance.
            // The lock is held while the constructor runs, so a slow strategy constructor delays
            // every other strategy lookup.
            return synchronized(strategies) {
                // For example, two calls with the same strategy class build one object: the first
                // finds no key and runs the block, and the second finds the key and skips it.
                strategies.getOrPut(strategyClass) { strategyClass.getDeclaredConstructor().newInstance() }
            }
        }
    }
}
