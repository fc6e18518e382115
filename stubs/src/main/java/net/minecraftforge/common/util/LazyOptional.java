package net.minecraftforge.common.util;

import java.util.function.Supplier;

/** Stand-in for Forge's LazyOptional: a value that may be absent, asked for when it is needed. */
public final class LazyOptional<T> {
    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    public T orElse(T other) {
        T value = supplier.get();
        return value != null ? value : other;
    }
}
