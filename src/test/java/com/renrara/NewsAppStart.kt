package com.renrara

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the news app from its launcher with the stand-in servers on this machine, prints each
 * screen's visible texts, saves a PNG of it under target/screens, and then reads steps from
 * standard input (README: the start command):
 *   tap TEXT   taps the view showing TEXT
 *   back       the back key
 *   show       prints the screen again
 *   quit       ends the run
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewsAppStart {
    private val driver = NewsAppDriver()
    private var screens = 0

    @Test
    fun start() {
        driver.startServers()
        try {
            driver.launch()
            driver.settle()
            printScreen()
            val input = System.`in`.bufferedReader()
            while (true) {
                print("> ")
                val line = input.readLine()?.trim() ?: break
                when {
                    line == "quit" -> break
                    line == "back" -> driver.back()
                    line == "show" -> {}
                    line.startsWith("tap ") -> if (!driver.tap(line.removePrefix("tap ").trim())) {
                        println("No view shows \"${line.removePrefix("tap ").trim()}\"")
                        continue
                    }
                    else -> {
                        println("Steps: tap TEXT | back | show | quit")
                        continue
                    }
                }
                if (driver.activity == null || driver.activity!!.isFinishing) {
                    println("The app has closed.")
                    break
                }
                printScreen()
            }
        } finally {
            driver.stopServers()
        }
    }

    private fun printScreen() {
        val activity = driver.activity!!
        val file = File("target/screens/screen-${++screens}.png")
        println("=== ${activity.javaClass.simpleName} (${file.path})")
        driver.visibleTexts().forEach { println("  $it") }
        driver.screenshot(file)
    }
}
