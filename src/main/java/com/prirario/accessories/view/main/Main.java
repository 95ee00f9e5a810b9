package com.prirario.accessories.view.main;

public class Main {
}
