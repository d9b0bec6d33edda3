/*
 * Base Activity that wires an MVP page in onCreate. It builds the presenter by reflection from the
 * subclass's type argument and attaches the page. It then sets the layout and binds views through
 * a generated binding class when one exists, and finally calls init. onDestroy detaches the
 * presenter after the platform teardown.
 */
package com.cysanor.freebook.mvpbase.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixneren.reader.ui.AnalyticsSupportedActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP页面基类：按类型参数创建Presenter并与页面绑定，getLayout()不为0时设置布局，然后调用init
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends AnalyticsSupportedActivity implements MvpView {

    public P mPresenter;

    protected Context context;

    public abstract int getLayout();

    public abstract void init(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The presenter is attached before the layout and init run, so init may use it. It stays
        // null when it cannot be created.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        if (getLayout() != 0) {
            setContentView(getLayout());
            bindViews();
        }
        init(savedInstanceState);
    }

    /**
     * Creates P from the type argument of the subclass, or null when P cannot be made.
     */
    @SuppressWarnings("unchecked")
    protected P createPresenter() {
        // Example: for HomeActivity extends BaseMVPActivity<HomePresenter>, the first level
        // already yields HomePresenter. A level whose first type argument is a type variable is
        // skipped, and the search stops before BaseMVPActivity.
        for (Class<?> c = getClass(); c != null && c != BaseMVPActivity.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length > 0 && args[0] instanceof Class) {
                    try {
                        Constructor<?> constructor = ((Class<?>) args[0]).getDeclaredConstructor();
                        // This allows a non-public no-argument constructor. A presenter class with
                        // no such constructor gives null.
                        constructor.setAccessible(true);
                        return (P) constructor.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Binds the views of the page with the class ButterKnife generates for it, when there is one.
     */
    private void bindViews() {
        try {
            Class<?> binding = Class.forName(getClass().getName() + "_ViewBinding");
            // The generated class takes the page type and a source view. The decor view is passed,
            // which is why binding is tried only after setContentView.
            binding.getConstructor(getClass(), View.class).newInstance(this, getWindow().getDecorView());
        } catch (ClassNotFoundException e) {
            // no generated binding: the page looks its views up itself
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
