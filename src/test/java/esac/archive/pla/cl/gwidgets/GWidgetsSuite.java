/*
 * Gathers the seven GWT test classes of the library into one suite. Each of them extends Page, so
 * they all share the module Page names, and they run in the order they are added below.
 */
package esac.archive.pla.cl.gwidgets;

import com.google.gwt.junit.tools.GWTTestSuite;

import esac.archive.pla.cl.gwidgets.client.client.help.HelpLabelTest;
import esac.archive.pla.cl.gwidgets.client.date.DatePickerTest;
import esac.archive.pla.cl.gwidgets.client.info.InfoTest;
import esac.archive.pla.cl.gwidgets.client.list.PlaListBoxTest;
import esac.archive.pla.cl.gwidgets.client.searchfield.DropdownListTest;
import esac.archive.pla.cl.gwidgets.client.searchfield.MultiDropdownListTest;
import esac.archive.pla.cl.gwidgets.client.sliderbar.SliderBarTest;

import junit.framework.Test;

/**
 * Every GWT test of the library in one suite, so the module is compiled to JavaScript once.
 */
public class GWidgetsSuite extends GWTTestSuite {

  /**
   * @return the library's tests
   */
  public static Test suite() {
    GWTTestSuite suite = new GWTTestSuite("GWidgets tests");
    suite.addTestSuite(HelpLabelTest.class);
    suite.addTestSuite(DatePickerTest.class);
    suite.addTestSuite(InfoTest.class);
    suite.addTestSuite(PlaListBoxTest.class);
    suite.addTestSuite(DropdownListTest.class);
    suite.addTestSuite(MultiDropdownListTest.class);
    // A new test class has to be added here too if it is to run as part of this suite.
    suite.addTestSuite(SliderBarTest.class);
    return suite;
  }
}
