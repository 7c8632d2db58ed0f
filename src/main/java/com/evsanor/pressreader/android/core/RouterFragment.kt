package com.evsanor.pressreader.android.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import app.articledetails.BaseController
import base.CallbackFragment
import callbacks.ActionHolder
import com.evsanor.nationalpost.android.R
import java.util.UUID

open class RouterFragment : BaseController() {

    companion object {
        const val UNSET = 0

        /**
         * The static form of [replaceFragment] that compiled callers use: the router first, and last
         * the mask of the arguments left to their defaults (those come as false or null).
         */
        @JvmStatic
        fun replaceFragment(router: RouterFragment?, fragment: BaseController, addToBackStack: Boolean, callback: ((FragmentTransaction) -> Unit)?, mask: Int) =
            router!!.replaceFragment(fragment, addToBackStack, callback ?: {})

        /** The static form of [addFragmentIfAdded], as [replaceFragment]'s above. */
        @JvmStatic
        fun addFragmentIfAdded(router: RouterFragment?, fragment: BaseController, tag: String?, callback: ((FragmentTransaction) -> Unit)?, mask: Int) =
            router!!.addFragmentIfAdded(fragment, tag, callback ?: {})
    }

    fun getChildFragments(): List<Fragment> {
        if (isAdded) {
            return childFragmentManager.fragments
        } else {
            return emptyList()
        }
    }

    fun getChildFragmentCount(): Int {
        return getChildFragments().size
    }

    /**
     * Reads the fragment list directly, so unlike getChildFragments it does not check isAdded
     * first.
     */
    // The last child fragment; with none, the router itself is on top (as BaseController has it).
    final override val topFragment: Fragment
        get() = childFragmentManager.fragments.lastOrNull() ?: this

    // The last child fragment if it is a base fragment, else the router itself.
    final override val topBaseFragment: BaseController
        get() = childFragmentManager.fragments.lastOrNull() as? BaseController ?: this

    fun findFragmentByInstanceId(id: String): BaseController? {
        return childFragmentManager.fragments
            .filterIsInstance<BaseController>()
            .findLast { it.instanceId == id }
    }

    fun hasChildFragments(): Boolean {
        return getChildFragmentCount() > 0
    }

    fun popBackStack2() {
        childFragmentManager.popBackStackImmediate()
    }

    /**
     * Keeps the bottom back stack entry; stops early if state is saved, since popping then would
     * throw.
     */
    fun popToRoot() {
        if (isAdded) {
            // Pop everything above the root entry while the state is not saved
            var backStackCount = childFragmentManager.backStackEntryCount
            while (backStackCount > 1
                && !childFragmentManager.isStateSaved) {
                childFragmentManager.popBackStackImmediate()
                backStackCount--
            }
        }
    }

    /**
     * Returns true whenever a child exists, consuming back even after popping the last entry.
     */
    override fun handleBack(): Boolean {
        if (getChildFragments().isNotEmpty()) {
            val lastFragment = getChildFragments().last()

            // If the last fragment is a base fragment, check to see if it handles back
            if (lastFragment is BaseController) {
                if (!lastFragment.handleBack()) {
                    popBackStack2()
                }
            } else {
                // The last fragment isn't a base fragment, assume no one else handles hardware back
                popBackStack2()
            }

            return true
        }

        return false
    }

    val containerId = R.id.container


    /**
     * Despite its name this adds rather than replaces, and always goes on the back stack keyed by
     * the instance id; allowStateLoss follows addToBackStack.
     */
    open fun replaceFragment(fragment: BaseController, addToBackStack: Boolean = false, callback: FragmentTransaction.() -> Unit = {}) {
        childFragmentManager.commit(allowStateLoss = addToBackStack) {
            callback()
            this.addToBackStack(fragment.instanceId)
            add(containerId, fragment)
        }
    }

    /**
     * Silently does nothing when this fragment is not attached.
     */
    open fun addFragmentIfAdded(fragment: BaseController, tag: String? = null, callback: FragmentTransaction.() -> Unit = {}) {
        if (!isAdded) {
            return
        }
        childFragmentManager.commit(allowStateLoss = true) {
            callback()
            addToBackStack(fragment.instanceId)
            replace(containerId, fragment, tag)
        }
    }

    /**
     * A random UUID names the back stack entry, so it cannot be popped by name later.
     */
    fun addFragment(fragment: Fragment, tag: String?, func: FragmentTransaction.() -> Unit) {
        childFragmentManager.commit {
            func()
            addToBackStack(UUID.randomUUID().toString())
            add(containerId, fragment, tag)
        }
    }

    fun addBackStackListener(cb: FragmentManager.FragmentLifecycleCallbacks) {
        host?.let {
            childFragmentManager.registerFragmentLifecycleCallbacks(cb, false)
        }
    }

    /**
     * Pops every entry; stops if state becomes saved, leaving the stack partly cleared.
     */
    fun clearBackStack() {
        var backstackCount = childFragmentManager.backStackEntryCount
        while (backstackCount > 0 && !childFragmentManager.isStateSaved) {
            childFragmentManager.popBackStackImmediate()
            backstackCount--
        }
    }

    fun removeCallbackFragments() {
        childFragmentManager.commit {
            getChildFragments().filterIsInstance<CallbackFragment>().forEach {
                remove(it)
            }
        }
    }

    fun removeFragment(fragment: Fragment) {
        childFragmentManager.commit(allowStateLoss = true) {
            remove(fragment)
        }
    }

    fun removeBackStackListener(cb: ActionHolder) {
        host?.let {
            childFragmentManager.unregisterFragmentLifecycleCallbacks(cb)
        }
    }

    /**
     * Clears the stack first so the new fragment sits on a fresh stack.
     */
    fun navigateTo(fragment: BaseController) {
        clearBackStack()
        replaceFragment(fragment)
    }

    /** Puts [fragments] in place of the whole stack, the first at its bottom. */
    fun cleanChildFragments(fragments: List<BaseController>) {
        clearBackStack()
        fragments.forEach { replaceFragment(it) }
    }

    // The same stack under the names the main activity's parts and the reader use.
    fun getFragmentCount(): Int = getChildFragmentCount()

    fun getFragments(): List<Fragment> = getChildFragments()

    fun clear() = clearBackStack()

    fun setRoot(fragment: BaseController) = navigateTo(fragment)

    /** The book reader's name for the child fragments. */
    fun listInternalFragments(): List<Fragment> = getChildFragments()

    fun getBackStackCount(): Int = childFragmentManager.backStackEntryCount

    /** Shows the fragment on top; executeCallback sets up the transaction (its animations) first. */
    fun showFragment(fragment: BaseController, executeCallback: (FragmentTransaction) -> Unit) =
        replaceFragment(fragment, false, executeCallback)

    fun replaceFragment(fragment: BaseController, executeCallback: (FragmentTransaction) -> Unit) =
        replaceFragment(fragment, false, executeCallback)

    /** Whether this router shows a screen (a flow of articles) over the pages. */
    fun isFlowVisible(): Boolean = isVisible && hasChildFragments()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }
}
