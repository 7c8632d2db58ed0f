/*
 * Deferred action that stores a module as the built-ins module exactly once. Running it while a
 * module is already set throws an AssertionError that names both the current module and the new
 * one.
 */
package app.typesystem.builtins;

import descriptorimpl.ModuleDescriptor;

import jvmbuiltins.StorageHolder;

import kotlin.jvm.functions.Function0;

public final class BuiltInsModuleSetter implements Function0 {
    public final BuiltIns builtIns;
    public final ModuleDescriptor module;

    public BuiltInsModuleSetter(StorageHolder storageHolder, ModuleDescriptor moduleDescriptor) {
        this.builtIns = storageHolder;
        this.module = moduleDescriptor;
    }

    @Override
    public final Object invoke() {
        BuiltIns builtIns = this.builtIns;
        ModuleDescriptor currentModule = builtIns.builtInsModule;
        ModuleDescriptor newModule = this.module;
        // Only an empty slot is filled, which makes the module write-once; a second invoke fails
        // even when it passes the same module.
        if (currentModule == null) {
            builtIns.builtInsModule = newModule;
            return null;
        }
        throw new AssertionError("Built-ins module is already set: " + builtIns.builtInsModule + " (attempting to reset to " + newModule + ")");
    }
}
