package com.elbevik.me;

public final class R {
}
