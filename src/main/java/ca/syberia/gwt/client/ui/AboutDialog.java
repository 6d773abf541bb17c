/*
 * A dialog that shows product information, with placeholder text at first and values filled in
 * from an asynchronous service call. createContent sends the request and then builds the labels in
 * the same call. The success callback later writes into those label fields and the caption, so it
 * depends on createCentralPanel having assigned them.
 */
package ca.syberia.gwt.client.ui;

import ca.syberia.gwt.client.model.ProductInformation;
import ca.syberia.gwt.client.resources.Bundle;
import ca.syberia.gwt.client.util.rpc.ApplicationServiceUtil;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import net.mygwt.ui.client.widget.Dialog;
import net.mygwt.ui.client.widget.WidgetContainer;

public class AboutDialog extends Dialog
{
  Label m_productInfoLabel;
  Label m_copyrightLabel;
  
  public AboutDialog()
  {
    // The dialog has a header, a close box, modal behaviour and a single OK button, and a 300 by
    // 150 size.
    super(STYLE_HEADER | STYLE_CLOSE | STYLE_MODAL | STYLE_OK);
    setText("About");
    setCloseOnButtonClick(true);
    setSize(300, 150);
  }
  
  @Override
  protected void createContent(WidgetContainer container)
  {
    // The request goes out before the labels are created. This works only because the reply comes
    // back asynchronously, after this method has returned.
    initService();

    VerticalPanel mainPanel = new VerticalPanel();
    mainPanel.setStyleName(Bundle.INSTANCE.mainCss().dialogContainer());
    
    final VerticalPanel centralPanel = createCentralPanel();
    mainPanel.add(centralPanel);
    mainPanel.setCellHorizontalAlignment(centralPanel, HasHorizontalAlignment.ALIGN_CENTER);
    container.add(mainPanel);
  }
  
  private VerticalPanel createCentralPanel()
  {
    VerticalPanel panel = new VerticalPanel();
    panel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
    panel.setWidth("100%");
    
    m_productInfoLabel = new Label("Version");
    panel.add(m_productInfoLabel);
    
    m_copyrightLabel = new Label("");
    panel.add(m_copyrightLabel);
    
    return panel;
  }
  
  private void initService()
  {
    createGeneralServiceCallback();
  }
  
  private void createGeneralServiceCallback()
  {
    AsyncCallback<ProductInformation> callback = new AsyncCallback<ProductInformation>()
    {      
      // The product name is used twice: once as the caption suffix and once before the version in
      // the first label.
      public void onSuccess(ProductInformation info)
      {
        AboutDialog.this.setText("About " + info.getProductName());
        AboutDialog.this.m_productInfoLabel.setText(info.getProductName() + " " + info.getVersion());
        AboutDialog.this.m_copyrightLabel.setText(info.getCopyright());
      }

      public void onFailure(Throwable caught)
      {
        // On failure only an alert appears, and the labels keep "Version" and empty text.
        Window.alert(caught.getMessage());
      }
    };
    ApplicationServiceUtil.service().getProductInformation(callback);
  }

}
