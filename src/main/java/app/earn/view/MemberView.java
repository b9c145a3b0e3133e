/*
 * View bound to MemberPresenter, with one display method for each kind of data: a User, a
 * MemberRightInfo list and a ProductData list.
 */
package app.earn.view;

import com.zenvivo.recorder.entity.MemberRightInfo;
import com.zenvivo.recorder.entity.ProductData;
import com.zenvivo.recorder.entity.User;

import app.core.callback.PresenterView;

import java.util.List;

public interface MemberView extends PresenterView<MemberPresenter> {

    void showUser(User user);

    void showMemberRights(List<MemberRightInfo> memberRightList);

    void showProducts(List<ProductData> productList);
}
