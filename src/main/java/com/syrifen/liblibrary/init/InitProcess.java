/*
 * Process-wide registry of init modules with two one-way phase flags. Registering after a phase
 * has run replays it, with init before delayInit.
 */
package com.syrifen.liblibrary.init;

import android.content.Context;

import com.syrifen.liblibrary.utils.LibUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存注册的初始化模块，按注册顺序调用它们的 init / delayInit
 */
public class InitProcess {

    private static final InitProcess INSTANCE = new InitProcess();

    private final List<IInitProcess> processes = new ArrayList<>();
    private boolean inited;
    private boolean delayInited;

    public static InitProcess getInstance() {
        return INSTANCE;
    }

    /**
     * 在 init / delayInit 之后注册的，立即补调已经过的阶段
     */
    public void register(IInitProcess process) {
        // contains uses equals, so registering an equal module again is ignored and that module is
        // not run twice.
        if (processes.contains(process)) {
            return;
        }
        processes.add(process);
        if (inited) {
            process.init(LibUtils.getContext(), this);
        }
        if (delayInited) {
            process.delayInit(LibUtils.getContext(), this);
        }
    }

    public void init() {
        // The flag is set before looping over a copy. A module registered during the loop is run
        // once by register and not again by the loop, and no ConcurrentModificationException
        // occurs.
        inited = true;
        Context context = LibUtils.getContext();
        for (IInitProcess process : new ArrayList<>(processes)) {
            process.init(context, this);
        }
    }

    public void delayInit() {
        delayInited = true;
        Context context = LibUtils.getContext();
        for (IInitProcess process : new ArrayList<>(processes)) {
            process.delayInit(context, this);
        }
    }
}
